/*
 * Fills in and submits the second customer's form, then reads back what stubs.Server kept for
 * customer 102. It also checks the device's log, the row colour and the count.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Colour;
import static com.ralvatec.edge4.Drive.FillOpen;
import static com.ralvatec.edge4.Drive.Finish;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.OpenForm;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.server;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvatec.edge4.Library.FileManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 19: SUBMIT saves the report, posts it, and the row turns done. */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest {
    @Test
    public void SubmitSendsTheReport() throws Exception {
        ActivityController<Main> main = Login(udid);
        ActivityController<Form> form = OpenForm(main.get(), 1, "Form");
        FillOpen(form);
        Finish(form, main, "SUBMIT");
        assertTrue(form.get().isFinishing());

        JSONObject kept = server.Audit("102");
        // Auditor 7 owns the launch device, so this shows the report carries the logged-in
        // auditor.
        assertEquals("7", kept.getString("auditorID"));
        assertEquals("1", kept.getString("customerStatus"));
        assertEquals(1, kept.getJSONArray("pepsiCoolers").length());
        JSONArray logs = new JSONArray(FileManager.Read("logs", Intermediate.dataDirectory));
        // The newest log entry is read here; it holds status 1 for a sent report, against 2 for
        // the saved one in SaveTest.
        assertEquals(1, logs.getJSONObject(logs.length() - 1).getInt("status"));
        assertEquals(Intermediate.completeColor, Colour(main.get(), 1));
        // One customer is done from the start, and this submit makes it two of three.
        assertEquals("(2/3) Customers", Text(main.get(), R.id.topRightMessage));
    }
}

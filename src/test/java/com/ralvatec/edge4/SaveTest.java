/*
 * Fills in and saves the second customer's form, then checks every place the save should reach:
 * the report file, one backup, a log entry, the row colour and the count. It also checks that
 * nothing was posted. A refresh afterwards must not clear the pending state, so that state has to
 * come from the device's own log.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Colour;
import static com.ralvatec.edge4.Drive.FillOpen;
import static com.ralvatec.edge4.Drive.Finish;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.OpenForm;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvatec.edge4.Library.FileManager;
import com.ralvatec.edge4.Library.Support;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Job 18: SAVE keeps the report on the device and marks the customer pending. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    @Test
    public void SaveWritesTheReportAndMarksItPending() throws Exception {
        ActivityController<Main> main = Login(udid);
        ActivityController<Form> form = OpenForm(main.get(), 1, "Form");
        FillOpen(form);
        Finish(form, main, "SAVE");
        assertTrue(form.get().isFinishing());

        // The report file is named after the customer number (10517), while its body carries the
        // customer id (102); both belong to the same second row.
        JSONObject report = new JSONObject(FileManager.Read("customer-10517", Intermediate.reportsDirectory));
        assertEquals("102", report.getString("customerID"));
        assertEquals("1", report.getString("customerStatus"));
        JSONObject cooler = report.getJSONArray("pepsiCoolers").getJSONObject(0);
        assertEquals("2", cooler.getString("numberOfDoors"));
        assertEquals("60", cooler.getString("utilPepsiProducts_dummy_0"));
        assertEquals(1, new File(Support.rootDirectory + Intermediate.backupsDirectory).list().length);
        // Status 2 on the first log entry marks a report that was saved but not sent; SubmitTest
        // expects 1 for a sent one.
        assertEquals(2, new JSONArray(FileManager.Read("logs", Intermediate.dataDirectory)).getJSONObject(0).getInt("status"));
        assertEquals(Intermediate.pendingColor, Colour(main.get(), 1));
        // The count stays at one of three, because saving alone does not make a customer done.
        assertEquals("(1/3) Customers", Text(main.get(), R.id.topRightMessage));

        // the server still says 0: the device's log keeps the row pending
        main.get().findViewById(R.id.refreshButton).performClick();
        Settle(3000);
        assertNull(Start.server.Audit("102"));
        assertEquals(Intermediate.pendingColor, Colour(main.get(), 1));
    }
}

/*
 * Presses Send All first with nothing saved, then with two saved reports. One of them is
 * overwritten on disk so the server turns it down, and the button is pressed once more after that
 * report is put back. The count and the row colours show that a rejected report stays pending and
 * goes out on the next try.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Colour;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.SaveShut;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.server;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.ralvatec.edge4.Library.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 10: Send All sends the saved (status 2) reports and only those. */
@RunWith(RobolectricTestRunner.class)
public class SendAllTest {
    @Test
    public void SendAllSendsEverySavedReport() throws Exception {
        ActivityController<Main> main = Login(udid);
        main.get().findViewById(R.id.sendAllButton).performClick();
        Settle(300);
        assertEquals("No Pending Customers", ShadowToast.getTextOfLatestToast());

        SaveShut(main, 0, 2);
        SaveShut(main, 1, 2);
        assertEquals(Intermediate.pendingColor, Colour(main.get(), 1));
        // the server rejects one of the two: the other is done and the list shows it
        String name = "customer-" + Intermediate.customers.getJSONObject(0).getString("customerNumber");
        String report = FileManager.Read(name, Intermediate.reportsDirectory);
        // "{}" parses as JSON but has no customerID, so stubs.Server.Keep matches no customer and
        // answers with status 0.
        FileManager.Write(name, Intermediate.reportsDirectory, "{}");
        main.get().findViewById(R.id.sendAllButton).performClick();
        Settle(3000);
        // Two of three: the second report went through and the first did not.
        assertEquals("(2/3) Customers", Text(main.get(), R.id.topRightMessage));
        assertEquals(Intermediate.pendingColor, Colour(main.get(), 0));
        // The loader must be hidden again even though one of the sends failed.
        assertEquals(View.GONE, main.get().findViewById(R.id.loader).getVisibility());
        FileManager.Write(name, Intermediate.reportsDirectory, report);
        main.get().findViewById(R.id.sendAllButton).performClick();
        Settle(3000);
        assertEquals("(3/3) Customers", Text(main.get(), R.id.topRightMessage));
        assertEquals(Intermediate.completeColor, Colour(main.get(), 0));
        assertEquals("2", server.Audit("101").getString("customerStatus"));
        assertEquals("2", server.Audit("102").getString("customerStatus"));
        // 103 was never saved, so no audit is kept for it, yet the count reads 3/3: that customer
        // counts as done from the server's starting data.
        assertNull(server.Audit("103"));
    }
}

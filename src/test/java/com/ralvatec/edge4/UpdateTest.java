/*
 * Logs in as a second auditor whose two customers are all done, confirms the update dialog, and
 * checks that the month starts over.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Settle;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 11: the monthly update, offered when the server asks for it and nothing is pending. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Test
    public void MonthlyUpdateStartsANewMonth() throws Exception {
        // auditor 12's device: the server's meta says updateMonth
        Main main = Login("9b41d07c2e6f8a15").get();
        assertEquals("(2/2) Customers", Text(main, R.id.topRightMessage));
        assertEquals(View.VISIBLE, main.findViewById(R.id.customersUpdateButton).getVisibility());
        main.findViewById(R.id.customersUpdateButton).performClick();
        Settle(300);
        // Confirms the dialog that the update button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The update-customers handler in stubs.Server sets every status of that auditor to 0 and
        // clears updateMonth, which gives 0 of 2 and a hidden button.
        Settle(3500);
        assertEquals("(0/2) Customers", Text(main, R.id.topRightMessage));
        assertEquals(View.GONE, main.findViewById(R.id.customersUpdateButton).getVisibility());
    }
}

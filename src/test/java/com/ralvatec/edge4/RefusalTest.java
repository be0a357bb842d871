/*
 * Logs in from a device id that stubs.Server has no auditor entry for, and checks the refusal
 * path: the error panel comes up with the server's message and the customer list stays empty.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.List;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.Text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4, server says no: a device the server doesn't know gets its message. */
@RunWith(RobolectricTestRunner.class)
public class RefusalTest {
    @Test
    public void ServerRefusalShowsItsMessage() throws Exception {
        Main main = Login("0000000000000000").get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.errorView).getVisibility());
        assertEquals("Cannot Display Customers", Text(main, R.id.errorTitle));
        // This is exactly the text stubs.Server.Customers sends when the udid has no entry, so the
        // panel shows the server's words rather than a message of the app's own.
        assertEquals("This device is not registered to an auditor", Text(main, R.id.errorMessage));
        assertEquals(0, List(main).getAdapter().getItemCount());
    }
}

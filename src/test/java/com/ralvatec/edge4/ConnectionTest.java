/*
 * Checks the login error path: Main is launched, the test server is stopped, a password is entered
 * and sent, and after the wait the error view must be visible with the title "Cannot Connect"
 * while the customer list has no items.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.List;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Launch;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.server;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4, request failed: the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    @Test
    public void UnreachableServerShowsCannotConnect() throws Exception {
        Main main = Launch(Start.udid, true).get();
        // Stopped after launch and before the login tap, so the failure comes from that request.
        server.Stop();
        ((EditText) main.findViewById(R.id.passwordInput)).setText("112233");
        main.findViewById(R.id.passwordButton).performClick();
        Settle(2500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.errorView).getVisibility());
        assertEquals("Cannot Connect", Text(main, R.id.errorTitle));
        assertEquals(0, List(main).getAdapter().getItemCount());
    }
}

/*
 * Logs in with connectivity removed and no cached customer file. It expects the error view with
 * the no-connectivity title instead of the customers screen. Settle waits 2000 ms so the failed
 * login has finished before the check.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Launch;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: no connectivity and nothing cached. */
@RunWith(RobolectricTestRunner.class)
public class OfflineEmptyTest {
    @Test
    public void OfflineWithNothingCachedShowsTheError() throws Exception {
        Main main = Launch(udid, true).get();
        // A null active network makes the app see no connection. It is set after Launch and before
        // the password is sent.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) main.findViewById(R.id.passwordInput)).setText("112233");
        main.findViewById(R.id.passwordButton).performClick();
        Settle(2000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.errorView).getVisibility());
        assertEquals("No Internet Connectivity", Text(main, R.id.errorTitle));
    }
}

/*
 * Covers the intro screen with three launches: the password prompt rejecting bad input, the error
 * shown when every requested permission is denied, and leaving the app with two back presses. Each
 * test calls Launch itself, so each gets its own server and device state.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Launch;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.permissions;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;

/** Jobs 1, 5 and 12: the intro screen, before anyone logs in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void IntroComesUpAndRefusesAWrongOrEmptyPassword() throws Exception {
        Main main = Launch(udid, true).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.logo).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.passwordView).getVisibility());
        assertEquals("UDID: " + udid, Text(main, R.id.topLeftMessage));
        assertEquals("عربي", Text(main, R.id.languageButton));
        EditText password = main.findViewById(R.id.passwordInput);
        // A wrong code and a blank one are handled the same way: the field is emptied and its hint
        // turns into the error.
        for (String wrong : new String[]{"999999", " "}) {
            password.setText(wrong);
            main.findViewById(R.id.passwordButton).performClick();
            Settle(300);
            assertEquals("", password.getText().toString());
            assertEquals("INVALID PASSWORD", password.getHint().toString());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.passwordView).getVisibility());
    }

    @Test
    public void RefusedPermissionsShowTheError() throws Exception {
        Main main = Launch(udid, false).get();
        int[] denied = new int[permissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Delivers a denied result for every permission directly, as the system would after the
        // user refuses; Launch was told not to grant them.
        main.onRequestPermissionsResult(350, permissions, denied);
        Settle(1200);
        assertEquals(View.VISIBLE, main.findViewById(R.id.errorView).getVisibility());
        assertEquals("Insufficient Permissions", Text(main, R.id.errorTitle));
    }

    @Test
    public void BackTwiceLeaves() throws Exception {
        Main main = Launch(udid, true).get();
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException carrying the status, so the test
        // JVM survives the second back press. The empty checkPermission lets every other check
        // pass, including the one for restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        boolean left = false;
        try {
            main.onBackPressed();
            Settle(100);
            assertEquals("Press Again to Exit", ShadowToast.getTextOfLatestToast());
            try {
                main.onBackPressed();
            } catch (SecurityException exit) {
                // Only an exit with status 0 counts as leaving.
                left = exit.getMessage().equals("exit 0");
            }
        } finally {
            // The old manager is restored even when an assertion fails, or later tests would run
            // under the exit trap.
            System.setSecurityManager(before);
        }
        assertTrue(left);
    }
}

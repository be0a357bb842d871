/*
 * Saves a report for the second customer with status 3 without sending it, then sends it from the
 * row menu. The test checks that the stub server received it, that the row turned complete and
 * that the header went from 1 to 2. Re-Submit sends the report again and must leave the count at
 * 2.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Colour;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.Menu;
import static com.ralvatec.edge4.Drive.SaveShut;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.server;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 22: Submit / Re-Submit from the menu send the saved report file. */
@RunWith(RobolectricTestRunner.class)
public class MenuSubmitTest {
    @Test
    public void MenuSubmitSendsTheSavedReport() throws Exception {
        ActivityController<Main> main = Login(udid);
        SaveShut(main, 1, 3);
        // Null means the stub server holds no audit for customer id 102 before the menu Submit.
        assertNull(server.Audit("102"));

        Menu(main.get(), 1, "Submit");
        assertEquals("3", server.Audit("102").getString("customerStatus"));
        assertEquals(Intermediate.completeColor, Colour(main.get(), 1));
        assertEquals("(2/3) Customers", Text(main.get(), R.id.topRightMessage));

        Menu(main.get(), 1, "Re-Submit");
        // After the resend the server still has status "3", and the header count does not rise a
        // second time.
        assertEquals("3", server.Audit("102").getString("customerStatus"));
        assertEquals("(2/3) Customers", Text(main.get(), R.id.topRightMessage));
    }
}

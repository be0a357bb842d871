/*
 * Checks that pressing back on a form with an unsaved answer first asks for confirmation. The
 * negative button keeps the form open. The positive button closes it without writing a report or
 * changing the customer's row colour. Settle follows each action so that the dialog and the finish
 * have run before the assertions read them.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Choose;
import static com.ralvatec.edge4.Drive.Colour;
import static com.ralvatec.edge4.Drive.Dialog;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.OpenForm;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.ralvatec.edge4.Library.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 23: back from the form asks first, and the changes are lost. */
@RunWith(RobolectricTestRunner.class)
public class FormBackTest {
    @Test
    public void BackAsksAndLeavesWithoutSaving() throws Exception {
        ActivityController<Main> main = Login(udid);
        ActivityController<Form> form = OpenForm(main.get(), 0, "Form");
        Choose(form.get(), "Status", 1);
        form.get().onBackPressed();
        Settle(200);
        assertEquals("All additions / changes will be lost\nDo you wish to proceed?", Dialog());
        // The negative button cancels, so the form must stay open and a second back press is
        // needed to leave.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Settle(200);
        assertFalse(form.get().isFinishing());
        form.get().onBackPressed();
        Settle(200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Settle(200);
        assertTrue(form.get().isFinishing());
        // The form's lifecycle is ended by hand and Main is resumed, so Main sees the form close
        // as it would on a device before the checks run.
        form.pause().stop().destroy();
        main.resume();
        Settle(500);
        // An empty string means no report was written for the first customer. FileManager.Read
        // gives "" for a missing file, as LibraryTest also checks.
        assertEquals("", FileManager.Read("customer-10452", Intermediate.reportsDirectory));
        assertEquals(Intermediate.whiteColor, Colour(main.get(), 0));
    }
}

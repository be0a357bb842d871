/*
 * Presses SAVE and SUBMIT on an empty form and answers one question at a time, checking that each
 * toast names the next missing answer in order. Setting the status to closed then skips the
 * remaining questions, but the location check still blocks the save and no report is written.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Choose;
import static com.ralvatec.edge4.Drive.Field;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.OpenForm;
import static com.ralvatec.edge4.Drive.Photo;
import static com.ralvatec.edge4.Drive.SIGN;
import static com.ralvatec.edge4.Drive.Tap;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.ralvatec.edge4.Library.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 17: SAVE names the first missing answer, and waits for the location check. */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {
    @Test
    public void MissingAnswersAreNamed() throws Exception {
        ActivityController<Form> form = OpenForm(Login(udid).get(), 1, "Form");
        View container = form.get().findViewById(R.id.container);
        Tap(container, "SAVE");
        assertEquals("Customer Status has not been set", ShadowToast.getTextOfLatestToast());
        Choose(form.get(), "Status", 1);
        // SUBMIT runs into the same checks as SAVE and answers with the next gap.
        Tap(container, "SUBMIT");
        assertEquals("Shop Sign Photo has not been taken", ShadowToast.getTextOfLatestToast());
        Photo(form, Field(form.get(), SIGN));
        Tap(container, "SAVE");
        assertEquals("Name Validity has not been set", ShadowToast.getTextOfLatestToast());
        // a closed shop needs no more answers, but the location is not confirmed yet
        Choose(form.get(), "Status", 2);
        Tap(container, "SAVE");
        assertEquals("Location has not been confirmed\nTake the shop sign photo at the shop", ShadowToast.getTextOfLatestToast());
        assertFalse(form.get().isFinishing());
        // Nothing was kept under the customer's report name, so the blocked save wrote no report.
        assertEquals("", FileManager.Read("customer-10517", Intermediate.reportsDirectory));
    }
}

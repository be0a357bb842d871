/*
 * Saves a report for the second customer, then opens that customer's form through the Reset entry
 * and checks that nothing saved carries over: edit mode is off, the status spinner is back at its
 * first item, and the stored status and sign photo are empty.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Field;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.OpenForm;
import static com.ralvatec.edge4.Drive.SIGN;
import static com.ralvatec.edge4.Drive.SaveShut;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 21: Reset opens a fresh form for a customer that already has one. */
@RunWith(RobolectricTestRunner.class)
public class ResetTest {
    @Test
    public void ResetStartsAFreshForm() throws Exception {
        ActivityController<Main> main = Login(udid);
        SaveShut(main, 1, 2);

        Form fresh = OpenForm(main.get(), 1, "Reset").get();
        assertFalse(DataCenter.editMode);
        assertEquals(0, ((Spinner) Field(fresh, "Status")).getSelectedItemPosition());
        assertEquals("0", DataCenter.FetchData(0, "customerStatus"));
        assertEquals("", DataCenter.FetchData(0, "signPhoto"));
        // assertSame rather than assertEquals, because the sign view must hold the very
        // placeholder drawable object from Intermediate, not merely an equal image.
        assertSame(Intermediate.formPlaceholderImage, ((ImageView) Field(fresh, SIGN)).getDrawable());
    }
}

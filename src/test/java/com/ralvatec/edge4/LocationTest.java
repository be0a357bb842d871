/*
 * Drives the location check that a tap on the sign photo starts. It feeds fixes through Fix and
 * reads the shared FormManager and Intermediate fields. Four cases run in order on one logged-in
 * Main. A fix near the customer unlocks the form. A far fix asks first and unlocks on Yes.
 * Destroying the form before any fix removes the location listener. With GPS disabled, the camera
 * still starts and a dialog offers the location settings. Each form is destroyed before the next
 * one opens.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Dialog;
import static com.ralvatec.edge4.Drive.Field;
import static com.ralvatec.edge4.Drive.Fix;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.OpenForm;
import static com.ralvatec.edge4.Drive.SIGN;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 16: the sign photo starts the GPS check that unlocks the form. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    @Test
    public void LocationCheckUnlocksNearAndAsksFar() throws Exception {
        ActivityController<Main> main = Login(udid);
        // within 50 m of Al Noor Grocery
        ActivityController<Form> form = OpenForm(main.get(), 0, "Form");
        // The form opens locked and stays so until a location check passes.
        assertTrue(FormManager.locationLocked);
        Field(form.get(), SIGN).performClick();
        Fix(form.get(), 24.7137, 46.6753);
        assertFalse(FormManager.locationLocked);
        // trueLatitude keeps the fix's latitude as a string, and locationDistance keeps the
        // distance to the customer, under the 50 metre limit here.
        assertEquals("24.7137", Intermediate.trueLatitude);
        assertTrue(Double.parseDouble(Intermediate.locationDistance) < 50);
        form.pause().stop().destroy();

        // about 1 km from Star Cafeteria: asks, and Yes takes that place
        form = OpenForm(main.get(), 1, "Form");
        Field(form.get(), SIGN).performClick();
        Fix(form.get(), 24.7291, 46.6812);
        // A far fix leaves the form locked until the dialog is answered.
        assertTrue(FormManager.locationLocked);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Dialog().startsWith("You are more than 50 meters away"));
        // Yes accepts the current position, so the form unlocks and trueLatitude takes the far
        // fix.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Settle(200);
        assertFalse(FormManager.locationLocked);
        assertEquals("24.7291", Intermediate.trueLatitude);
        form.pause().stop().destroy();

        // leaving before a fix stops the search
        form = OpenForm(main.get(), 0, "Form");
        Field(form.get(), SIGN).performClick();
        Settle(300);
        LocationManager locations = main.get().getSystemService(LocationManager.class);
        // Before any fix, the shadow LocationManager holds a registered listener. Destroying the
        // form must remove it and clear locationSeeking.
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        form.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        assertFalse(FormManager.locationSeeking);

        // GPS off: asks to open the settings
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        form = OpenForm(main.get(), 0, "Form");
        Field(form.get(), SIGN).performClick();
        Settle(300);
        // The camera activity is started even with GPS off. The settings dialog is shown on top of
        // the form.
        assertEquals(CameraControl.class.getName(), shadowOf(form.get()).getNextStartedActivity().getComponent().getClassName());
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enable high accuracy location service in order to provide accurate results", Dialog());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Settle(200);
        // The positive button opens the system location source settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(form.get()).getNextStartedActivity().getAction());
    }
}

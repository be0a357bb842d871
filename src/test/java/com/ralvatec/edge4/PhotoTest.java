/*
 * Takes the sign photo through CameraControl after status 2 is chosen. Tapping the sign field
 * starts the camera, which is recreated as if the screen had turned before any capture. No must
 * hide the confirm controls and bring the capture button back. Yes must finish the camera and
 * leave no sensor listeners. The form then shows a 256-pixel-high thumbnail, while DataCenter
 * keeps the full photo as a Base64 JPEG.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Choose;
import static com.ralvatec.edge4.Drive.Field;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.OpenForm;
import static com.ralvatec.edge4.Drive.SIGN;
import static com.ralvatec.edge4.Drive.Started;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/** Job 15: capture, retake, accept; the form shows the thumbnail and keeps the JPEG. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    @Test
    public void PhotoIsTakenRetakenAndKept() throws Exception {
        ActivityController<Form> form = OpenForm(Login(udid).get(), 1, "Form");
        Choose(form.get(), "Status", 2);
        SensorManager sensors = form.get().getSystemService(SensorManager.class);
        // An accelerometer is added so that the empty listener list checked after Yes is a real
        // test.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ImageView sign = (ImageView) Field(form.get(), SIGN);
        sign.performClick();
        Settle(200);
        // the screen is turned first: the new one takes the photos
        ActivityController<CameraControl> controller = Started(form.get(), CameraControl.class);
        // recreate replaces the activity instance, so controller.get() is read again afterwards
        // and the capture runs on the new one.
        controller.recreate();
        Settle(200);
        CameraControl camera = controller.get();
        camera.findViewById(R.id.captureButton).performClick();
        Settle(200);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.controls).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.captureButton).getVisibility());
        camera.findViewById(R.id.noButton).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.captureButton).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.controls).getVisibility());
        camera.findViewById(R.id.captureButton).performClick();
        Settle(200);
        camera.findViewById(R.id.yesButton).performClick();
        Settle(300);
        assertTrue(camera.isFinishing());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        assertNotSame(Intermediate.formPlaceholderImage, sign.getDrawable());
        assertEquals(256, ((BitmapDrawable) sign.getDrawable()).getBitmap().getHeight());
        byte[] jpeg = Base64.decode(DataCenter.FetchData(0, "signPhoto"), Base64.DEFAULT);
        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the stored string holds a
        // JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The kept photo is 768 wide and 1024 high, while the form's thumbnail is 256 high, so the
        // form shows a scaled copy.
        assertEquals(1024, photo.getHeight());
        assertEquals(768, photo.getWidth());
    }
}

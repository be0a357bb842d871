package stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the device camera under Robolectric, whose own camera shadow hands a picture
 * callback no picture: takePicture hands the JPEG callback stubs/camera.jpg, a small photo of a
 * shop sign. Registered for the whole host in robolectric.properties.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        try {
            if (shutter != null) shutter.onShutter();
            // Calls back at once and needs no preview, unlike Android's Camera, which calls back
            // later and only once a preview is running.
            if (jpeg != null) jpeg.onPictureTaken(Files.readAllBytes(Paths.get("stubs/camera.jpg")), camera);
        } catch (Exception e) {
            throw new IllegalStateException("no picture in stubs/camera.jpg", e);
        }
    }
}

/*
 * Runs a full-screen camera preview, takes one photo, rotates and scales it, stamps the current
 * date on it and returns it through static fields to other screens. onCreate wires up the surface
 * callbacks, the capture, no and yes buttons and an orientation listener, but only while the
 * static active flag is false. SetCamera and SetCameraOrientation set the focus mode, the picture
 * size and the preview rotation. The JPEG callback fills bitmap, thumbnail and data and then shows
 * the yes/no controls. No restarts the preview; yes stores the results and finishes. Kill releases
 * the camera on pause, back, yes and destroy, and onResume reopens it while active stays true.
 */
package com.ralvatec.edge4;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Base64;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvatec.edge4.Library.Support;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CameraControl extends AppCompatActivity
{
    /**
     * Static so that the static SetCameraOrientation can reach getSystemService and the listeners
     * can call runOnUiThread and finish; it is assigned only during the full setup.
     */
    public static Activity activity;
    /**
     * Shared by every callback and static helper; Kill sets it to null, and onResume uses that
     * null to decide whether to reopen the camera.
     */
    private static Camera camera;
    private static Camera.CameraInfo info;
    private static OrientationEventListener orientationListener;
    /**
     * Always one of 0, 90, 180 or 270 once the listener has fired; the JPEG callback adds it to
     * the display offset to decide how far to rotate the photo.
     */
    private static int deviceOrientation = 0;
    /**
     * Last angle the visible buttons were animated to, used as the start angle of the next
     * animation; it starts at 0.
     */
    private float devicePreviousRotation = 0.0f;
    /**
     * Static, so it outlives a single instance. It is set only at the end of a full setup, and
     * cleared on back, after yes and on destroy. Kill and onResume act only while it is true.
     */
    private static Boolean active = false;
    private ImageView captureButton, noButton, yesButton;
    private LinearLayout controls;
    /**
     * These flags track what is on screen, and the orientation code reads them to choose between a
     * direct setRotation on hidden buttons and an animation on shown ones.
     */
    private Boolean captureVisible = true, controlsVisible = false;
    /**
     * Base64 text of the date-stamped full-size JPEG; the yes button writes it into DataCenter.
     */
    public static String data;
    public static Bitmap bitmap;
    public static Bitmap thumbnail;
    private static SurfaceView frame;
    private static SurfaceHolder frameHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);

        try
        {
            if(!active)
            {
                activity = this;
                camera = Camera.open();

                frame = findViewById(R.id.cameraView);

                frameHolder = frame.getHolder();
                // SetCamera runs here as well as at the end of setup, so the preview is attached
                // again once the surface exists; surfaceChanged only reapplies the orientation and
                // the picture size.
                frameHolder.addCallback(new SurfaceHolder.Callback()
                {
                @Override
                public void surfaceCreated(SurfaceHolder holder)
                {
                    SetCamera();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
                {
                    SetCameraOrientation();
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder)
                {
                    // When Kill has already run, camera is null here, and the resulting exception
                    // is caught and logged.
                    try
                    {
                        camera.stopPreview();
                        camera.release();
                    }
                    catch (Exception Ex)
                    {
                        Support.Log("Camera Destruction Failed: ", Ex.toString());
                    }
                }
                });

                frameHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

                captureButton = findViewById(R.id.captureButton);
                captureButton.setOnClickListener(new View.OnClickListener()
                {
                @Override
                public void onClick(View v)
                {
                    // Taps are ignored unless the full setup has completed.
                    if(active)
                    {
                        try
                        {
                            // Of the three callbacks, the shutter and raw ones are empty; only the
                            // third, JPEG one does the work.
                            camera.takePicture(new Camera.ShutterCallback()
                            {
                            @Override
                            public void onShutter()
                            {
                            }
                            }, new Camera.PictureCallback()
                            {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera)
                            {
                            }
                            }, new Camera.PictureCallback()
                            {
                            @Override
                            public void onPictureTaken(byte[] jpegData, Camera callbackCamera)
                            {
                                try
                                {
                                    // The capture button is hidden and the preview stopped before
                                    // the heavy bitmap work. If any later step throws, the error
                                    // is logged and neither the capture button nor the controls
                                    // come back.
                                    HideCapture();

                                    camera.stopPreview();

                                    Bitmap source = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);

                                    Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                                    // Maps the display rotation to a base offset for the photo:
                                    // ROTATION_0 gives 90, and each further quarter turn adds 90
                                    // up to ROTATION_270, which gives 0.
                                    int degrees = 0;
                                    switch (display.getRotation())
                                    {
                                        case Surface.ROTATION_0:
                                            degrees = 90;
                                            break;
                                        case Surface.ROTATION_90:
                                            degrees = 180;
                                            break;
                                        case Surface.ROTATION_180:
                                            degrees = 270;
                                            break;
                                        case Surface.ROTATION_270:
                                            degrees = 0;
                                            break;
                                    }

                                    // Both terms are non-negative, so only the % 360 wraps.
                                    // Portrait display (90) with deviceOrientation 0 gives 90;
                                    // with deviceOrientation 270 it gives (270 + 90 + 360) % 360 =
                                    // 0.
                                    float rotation = (deviceOrientation + degrees + 360) % 360;

                                    Matrix transform = new Matrix();
                                    transform.preRotate(rotation);

                                    // The height is derived from the source aspect ratio. A
                                    // 4000x3000 source gives a ratio of 0.75, so the photo becomes
                                    // 1024x768 and the thumbnail 256x192 before rotation; a
                                    // 90-degree transform then yields 768x1024 and 192x256.
                                    float ratio = (float) source.getHeight() / source.getWidth();

                                    int width = 1024, height = (int)(width * ratio);
                                    int thumbnailWidth = 256, thumbnailHeight = (int)(thumbnailWidth * ratio);

                                    Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, false);

                                    bitmap = Bitmap.createBitmap(scaled, 0, 0, width, height, transform, true);

                                    // The thumbnail is scaled from the original source, not from
                                    // the large bitmap, and it gets the same rotation.
                                    scaled = Bitmap.createScaledBitmap(source, thumbnailWidth, thumbnailHeight, false);

                                    thumbnail = Bitmap.createBitmap(scaled, 0, 0, thumbnailWidth, thumbnailHeight, transform, true);

                                    // The date is stamped only on the full-size bitmap, after the
                                    // thumbnail was made, so the thumbnail carries no date.
                                    bitmap = drawDateToBitmap(CameraControl.this, bitmap);

                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // JPEG quality is 80. Base64.DEFAULT wraps the output with
                                    // line breaks, and these line breaks end up in the stored
                                    // string.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                                    data = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                                    ShowControls();
                                }
                                catch (Exception Ex)
                                {
                                    Support.Log("Camera Data Storage Failed: ", Ex.toString());
                                }
                            }
                            });
                        }
                        catch (Exception Ex)
                        {
                            Support.Log("Camera Capture Failed: ", Ex.toString());
                        }
                    }
                }
                });

                noButton = findViewById(R.id.noButton);
                noButton.setOnClickListener(new View.OnClickListener()
                {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        if(active)
                        {
                            // No discards nothing explicitly: bitmap, thumbnail and data keep the
                            // rejected shot until the next capture overwrites them. The preview is
                            // stopped before it is started again, so the restart begins from a
                            // stopped state.
                            ShowCapture();
                            HideControls();

                            camera.stopPreview();
                            camera.startPreview();
                        }
                    }
                    catch(Exception Ex)
                    {
                        Support.Log("Camera Cancellation Failed: ", Ex.toString());
                    }
                }
                });

                yesButton = findViewById(R.id.yesButton);
                yesButton.setOnClickListener(new View.OnClickListener()
                {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        if(active)
                        {
                            HideCapture();
                            HideControls();

                            // Hands the results back through static fields of Intermediate and
                            // DataCenter: the thumbnail goes into the shared image view and the
                            // Base64 text goes into data set imageSetID under key imageDBID.
                            Intermediate.imageView.setImageBitmap(thumbnail);
                            DataCenter.dataSets.get(Intermediate.imageSetID).put(Intermediate.imageDBID, data);

                            activity.runOnUiThread(new Runnable()
                            {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    // The camera and orientation updates are released first,
                                    // because Kill acts only while active. active is cleared
                                    // before finish, so the next launch runs the full setup again.
                                    Kill();
                                    active = false;
                                    activity.finish();
                                }
                                catch (Exception Ex)
                                {
                                    Support.Log("Camera Finish Failed: ", Ex.toString());
                                }
                            }
                            });
                        }
                    }
                    catch (Exception Ex)
                    {
                        Support.Log("Camera Bitmap Storage Failed: ", Ex.toString());
                    }
                }
                });

                orientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI)
                {
                @Override
                public void onOrientationChanged(int orientation)
                {
                    try
                    {
                        // Snaps the raw angle to the nearest quarter turn. For example 100 becomes
                        // 90, 200 becomes 180, 300 becomes 270, and 30 or 350 become 0. The
                        // listener's unknown value of -1 also falls into the final else and
                        // becomes 0.
                        deviceOrientation = orientation;

                        if ((orientation <= 315) && (orientation > 45))
                        {
                            if ((orientation > 225) && (orientation <= 315))
                                deviceOrientation = 270;
                            else if ((orientation > 135) && (orientation <= 225))
                                deviceOrientation = 180;
                            else
                                deviceOrientation = 90;
                        }
                        else
                            deviceOrientation = 0;

                        activity.runOnUiThread(new Runnable()
                        {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // Counter-rotates the buttons against the device. A
                                // deviceOrientation of 0 gives 360 and 90 gives 270, so a turn
                                // from 0 to 90 animates from 360 to 270.
                                final float rotation = 360 - deviceOrientation;

                                // Hidden buttons just get the final angle with no animation, so
                                // they appear already turned when shown again. The yes button is
                                // keyed on controlsVisible because it lives inside the controls
                                // layout.
                                if(!captureVisible)
                                    captureButton.setRotation(rotation);

                                if(!controlsVisible)
                                    yesButton.setRotation(rotation);

                                activity.runOnUiThread(new Runnable()
                                {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // An animation is built only when the angle actually
                                        // changed, which avoids restarting it on every sensor
                                        // event at the same quarter.
                                        if(rotation != devicePreviousRotation)
                                        {
                                            // Rotates about the button's own centre, linearly over
                                            // 300 ms, and setFillAfter keeps the final angle after
                                            // the animation ends. setRotation(0) first stops an
                                            // earlier static rotation from adding to the animated
                                            // one.
                                            RotateAnimation animation = new RotateAnimation(devicePreviousRotation, rotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                            animation.setInterpolator(new LinearInterpolator());
                                            animation.setDuration(300);
                                            animation.setFillAfter(true);

                                            if (captureVisible)
                                            {
                                                captureButton.setRotation(0.0f);
                                                captureButton.startAnimation(animation);
                                            }

                                            if (controlsVisible)
                                            {
                                                yesButton.setRotation(0.0f);
                                                yesButton.startAnimation(animation);
                                            }

                                            // Updated even when neither button is visible, so the
                                            // next animation starts from the angle the hidden
                                            // buttons were last set to.
                                            devicePreviousRotation = rotation;
                                        }
                                    }
                                    catch (Exception Ex)
                                    {
                                        Support.Log("Camera Buttons Animation Failed: ", Ex.toString());
                                    }
                                }
                                });
                            }
                            catch (Exception Ex)
                            {
                                Support.Log("Camera Buttons Rotation Failed: ", Ex.toString());
                            }
                        }
                        });
                    }
                    catch (Exception Ex)
                    {
                        Support.Log("Orientation Change Failed: ", Ex.toString());
                    }
                }
                };

                orientationListener.enable();

                controls = findViewById(R.id.controls);

                // active is set only after every listener and the camera setup are in place, so
                // button taps and onResume do nothing until then. returning is a flag on
                // Intermediate that is raised for the screen that launched this one.
                SetCamera();

                active = true;
                Intermediate.returning = true;
            }

            // Runs on every onCreate, including when the setup is skipped because active is still
            // true.
            Support.SetPendingAnimations(R.anim.slide_in, R.anim.slide_out);
        }
        catch (Exception Ex)
        {
            Support.Log("Camera Generation Failed: ", Ex.toString());
        }
    }

    /**
     * Picks continuous-picture focus only if the camera lists it and otherwise keeps its default
     * focus mode. It then attaches the preview to frameHolder, starts the preview and applies the
     * orientation. Any failure, for example while the surface is not ready yet, is only logged.
     */
    private static void SetCamera()
    {
        try
        {
            Camera.Parameters parameters = camera.getParameters();

            List<String> focusModes = parameters.getSupportedFocusModes();

            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            camera.setParameters(parameters);

            camera.setPreviewDisplay(frameHolder);

            camera.startPreview();

            SetCameraOrientation();
        }
        catch (Exception Ex)
        {
            Support.Log("Camera Initialization Failed: ", Ex.toString());
        }
    }

    /**
     * Reads the mounting angle of camera id 0 and the display rotation, chooses the widest
     * supported picture size, and turns the preview to match the screen.
     */
    private static void SetCameraOrientation()
    {
        try
        {
            Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            info = new Camera.CameraInfo();

            int degrees = 0;

            Camera.getCameraInfo(0, info);

            switch (display.getRotation())
            {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            Camera.Parameters parameters = camera.getParameters();

            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();

            // An empty size list makes get(0) throw, and the catch below logs it. When sizes tie
            // on width, the earliest one in the list is kept, because the comparison is strictly
            // greater.
            Camera.Size size = sizes.get(0);

            for(int i = 0, length = sizes.size(); i < length; i++)
            {
                if(sizes.get(i).width > size.width)
                {
                    size = sizes.get(i);
                }
            }

            parameters.setPictureSize(size.width, size.height);

            camera.setParameters(parameters);

            // Example: a sensor mounted at 90 gives a preview rotation of 90 on a ROTATION_0
            // display and (90 - 90 + 360) % 360 = 0 on a ROTATION_90 display.
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
        }
        catch (Exception Ex)
        {
            Support.Log("Camera Orientation Setting Failed: ", Ex.toString());
        }
    }

    private void ShowCapture()
    {
        captureButton.setVisibility(View.VISIBLE);
        captureVisible = true;
    }

    /**
     * clearAnimation drops the angle held by setFillAfter, so the button shows at its setRotation
     * angle when it is next made visible.
     */
    private void HideCapture()
    {
        captureButton.setVisibility(View.GONE);
        captureButton.clearAnimation();
        captureVisible = false;
    }

    private void ShowControls()
    {
        try
        {
            controls.setVisibility(View.VISIBLE);
            controlsVisible = true;
        }
        catch (Exception ignored) {}
    }

    /**
     * Only the yes button's animation is cleared, because it is the only control that the
     * orientation code animates.
     */
    private void HideControls()
    {
        try
        {
            controls.setVisibility(View.GONE);
            yesButton.clearAnimation();
            controlsVisible = false;
        }
        catch (Exception ignored) {}
    }

    /**
     * Works on a mutable copy, because a decoded or scaled bitmap may be immutable and a Canvas
     * needs a mutable one. A null config falls back to ARGB_8888. The text is red, 12
     * density-scaled pixels high, with its baseline at (5, 15) scaled by density.
     */
    public Bitmap drawDateToBitmap(Context mContext, Bitmap bitmap)
    {
        Calendar c = Calendar.getInstance();
        // The pattern mixes 24-hour HH with the AM/PM marker a, so 14:05 prints as 14:05:00 PM.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a");
        String mDate = df.format(c.getTime());
        try
        {
            Resources resources = mContext.getResources();
            float scale = resources.getDisplayMetrics().density;

            Bitmap.Config bitmapConfig = bitmap.getConfig();

            if (bitmapConfig == null)
                bitmapConfig = Bitmap.Config.ARGB_8888;

            bitmap = bitmap.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(bitmap);

            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            paint.setStyle(Paint.Style.FILL);
            paint.clearShadowLayer();

            paint.setColor(Color.RED);
            paint.setTextSize((int) (12f * scale));

            Rect bounds = new Rect();
            paint.getTextBounds(mDate, 0, mDate.length(), bounds);

            canvas.drawText(mDate, 5f * scale, 15f * scale, paint);
        }
        catch (Exception ignored) {}

        // Exceptions are swallowed, so this returns the copy if copying succeeded and otherwise
        // the bitmap that was passed in.
        return bitmap;
    }

    /**
     * Does nothing unless active, which makes repeated calls harmless. In the back path,
     * onBackPressed clears active, so the later onPause and onDestroy calls skip the release.
     * Setting camera to null is what onResume checks.
     */
    private static void Kill()
    {
        try
        {
            if (active)
            {
                camera.stopPreview();
                camera.release();
                camera = null;

                if (orientationListener != null)
                    orientationListener.disable();
            }
        }
        catch (Exception Ex)
        {
            Support.Log("Camera Kill Failed: ", Ex.toString());
        }
    }

    @Override
    protected void onResume()
    {
        try
        {
            // On the first launch onCreate has just opened the camera, so only a camera that Kill
            // released is opened again here while the screen is still active.
            if(active && camera == null)
            {
                if (orientationListener != null)
                    orientationListener.enable();

                camera = Camera.open();

                SetCamera();
            }
        }
        catch (Exception Ex)
        {
            Support.Log("Camera Resume Failed", Ex.toString());
        }

        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        // Kill runs before active is cleared, because it releases only while active is true.
        try
        {
            Kill();
            active = false;
        }
        catch (Exception Ex)
        {
            Support.Log("Back Clearing Failed: ", Ex.toString());
        }

        super.onBackPressed();
    }

    @Override
    public void onPause()
    {
        // While active this releases the camera and stops orientation updates; onResume reopens
        // both when the screen returns.
        Kill();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        Kill();
        // Cleared so that a new instance, such as after a configuration change, runs the full setup.
        active = false;
        super.onDestroy();
    }
}

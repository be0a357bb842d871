/*
 * Holds the launch steps and the wait that every test in this package shares through static
 * imports. The static server field outlives each call, so Launch stops the previous instance
 * before making a new one, and tests read kept audits back from it. Settle is the common wait
 * after each click or launch.
 */
package com.ralvatec.edge4;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;

import com.ralvatec.edge4.Library.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.Server;

/**
 * The start. Robolectric is the app's Android host here, and this class does the host's part and
 * no more: it starts the server stand-in, sets the device id, grants the permissions a user
 * grants, builds and resumes the real Main, points Support.serverAPI at the stand-in and writes
 * target/start.png of the screen.   mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    //the device that stubs/customers.json lists for auditor 7
    public static final String udid = "5f2a9c1e7b3d4a60";
    /**
     * These are the permissions granted when grant is true, and the ones StartTest reports as
     * denied.
     */
    public static final String[] permissions = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};
    public static Server server;

    public static ActivityController<Main> Launch(String device, boolean grant) throws Exception {
        if (server != null) server.Stop();
        // Each launch gets a fresh audits folder (named with nanoTime) and reloads the customers
        // file, so no test sees audits or statuses left by an earlier one.
        server = new Server(new File("stubs/customers.json"), new File("target/audits-" + System.nanoTime()));
        Application application = RuntimeEnvironment.getApplication();
        Settings.System.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        if (grant) shadowOf(application).grantPermissions(permissions);
        // setup() runs create, start and resume, and visible() attaches the window so the views
        // get a size, which Screenshot needs.
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup().visible();
        Support.serverAPI = server.Address();
        Settle(300);
        return main;
    }

    //lets the main looper, the app's timers and the server run for a while, as a device would
    public static void Settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            // Each turn runs 10 ms of the main looper's clock and sleeps 10 ms of real time, so
            // the HTTP server's threads can answer. Settle(300) is thus about 30 turns, fewer if
            // the sleeps overrun, and the do-while gives at least one turn even for 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    public static void Screenshot(Activity activity, String path) throws Exception {
        android.view.View view = activity.getWindow().getDecorView();
        // The configured screen is 720 by 1280 pixels (360 by 640 dp at xhdpi's factor of 2). A
        // view of zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void Run() throws Exception {
        ActivityController<Main> main = Launch(udid, true);
        Screenshot(main.get(), "target/start.png");
        server.Stop();
    }
}

/*
 * Calls the Library helpers directly, after Launch has started Main so the helpers have a running
 * screen and the stub server. Each test covers one group. The first covers unit conversion, number
 * formatting and file write, read and delete. The second covers a server call before and after the
 * stub server stops, plus loading an image into a hidden view. The third covers the confirmation
 * dialog, the toast and the fade animation.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Dialog;
import static com.ralvatec.edge4.Start.Launch;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.server;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ralvatec.edge4.Library.Animator;
import com.ralvatec.edge4.Library.FileManager;
import com.ralvatec.edge4.Library.ResponseListener;
import com.ralvatec.edge4.Library.Support;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The library's helpers, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void NumbersAndFiles() throws Exception {
        Launch(udid, true);
        assertEquals(10, Support.PXtoDP(Support.DPtoPX(10)));
        // Commas go in every three digits from the right, so a three-digit value gets none.
        assertEquals("1,234,567", Support.ToCashNumber("1234567"));
        assertEquals("123", Support.ToCashNumber("123"));
        FileManager.Write("note", Intermediate.dataDirectory, "a");
        // Read returns the stored text with a trailing newline, so "a" comes back as "a\n".
        assertEquals("a\n", FileManager.Read("note", Intermediate.dataDirectory));
        assertTrue(FileManager.Delete("note", Intermediate.dataDirectory));
        // A second Delete returns false because the file is gone, and Read of the missing file
        // gives an empty string instead of throwing.
        assertFalse(FileManager.Delete("note", Intermediate.dataDirectory));
        assertEquals("", FileManager.Read("note", Intermediate.dataDirectory));
    }

    @Test
    public void ServerGetAndLoadImg() throws Exception {
        Main main = Launch(udid, true).get();
        assertEquals(0, new JSONObject(Support.ServerGet("auditorLogin")).getInt("status"));
        // With the stub server stopped, ServerGet returns an empty string rather than throwing.
        server.Stop();
        assertEquals("", Support.ServerGet("auditorLogin"));

        ImageView view = new ImageView(main);
        // The view starts GONE so the test can show that LoadImg makes it visible once the image
        // is set.
        view.setVisibility(View.GONE);
        Support.LoadImg(new File("stubs/camera.jpg").toURI().toString(), view, null);
        Settle(200);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The decoded bitmap from the stub camera.jpg is expected to be 320 pixels wide.
        assertEquals(320, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void DialogAlertAndFades() throws Exception {
        Main main = Launch(udid, true).get();
        // A one-element array lets the anonymous listener set a flag the test can read, since
        // captured locals must be effectively final.
        final boolean[] answered = {false};
        Support.Dialog("Title", "Proceed?", "Yes", "", new ResponseListener() {
            @Override
            public void Response() {
                answered[0] = true;
            }
        }, null, true);
        Settle(200);
        assertEquals("Proceed?", Dialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Settle(200);
        assertTrue(answered[0]);
        Support.Alert("Saved");
        Settle(100);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        View logo = main.findViewById(R.id.logo);
        // The test waits 600 ms and expects the fade to have finished by then, leaving the view
        // GONE.
        Animator.FadeOut(logo, Animator.shortDuration);
        Settle(600);
        assertEquals(View.GONE, logo.getVisibility());
    }
}

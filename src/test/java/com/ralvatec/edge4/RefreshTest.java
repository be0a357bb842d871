/*
 * Logs in, then posts an audit for customer 102 straight to the stub server, as another device
 * would, and taps refresh. The header must go from 1 to 2 of 3, the second row must turn complete
 * and the auditor label must stay. It then counts the Volley cache dispatcher threads. Last, it
 * checks that refresh with no connectivity shows a toast instead of fetching.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Colour;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.server;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.android.volley.CacheDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Job 8: refresh fetches the list again; without connectivity it alerts. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    @Test
    public void RefreshFetchesTheListAgain() throws Exception {
        Main main = Login(udid).get();
        // another device audits Star Cafeteria meanwhile
        HttpURLConnection post = (HttpURLConnection) new URL(server.Address() + "audit").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The body is form-encoded: a single audit field holding URL-encoded JSON with only
            // the customer id.
            out.write("audit=%7B%22customerID%22%3A%22102%22%7D".getBytes());
        }
        assertEquals(200, post.getResponseCode());
        main.findViewById(R.id.refreshButton).performClick();
        // Settle waits 3000 ms so the request and the list rebuild have finished.
        Settle(3000);
        assertEquals("(2/3) Customers", Text(main, R.id.topRightMessage));
        assertEquals(Intermediate.completeColor, Colour(main, 1));
        assertEquals("Auditor 7", Text(main, R.id.topLeftMessage));
        assertEquals(View.VISIBLE, main.findViewById(R.id.topLeftMessage).getVisibility());
        // login and refresh post through one request queue
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof CacheDispatcher).count());
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.refreshButton).performClick();
        // With no active network, refresh is expected to alert at once rather than send a request.
        Settle(300);
        assertEquals("No Internet Connection\nPlease try again later", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Writes a one-customer cache to the data directory, cuts connectivity and logs in, expecting the
 * list to be built from that cache. The auditor label and the header count must still appear, with
 * "(1/1)" for the single cached customer, although no server is reached.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.List;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Launch;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.ralvatec.edge4.Library.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: no connectivity, the customers cached by an earlier login are listed. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    @Test
    public void OfflineListsTheCachedCustomers() throws Exception {
        Main main = Launch(udid, true).get();
        // The cache must exist before the password is sent, since the login with no connectivity
        // is expected to list it.
        FileManager.Write("customers", Intermediate.dataDirectory, "[{\"id\":\"101\",\"auditorID\":\"7\",\"customerName\":\"Al Noor Grocery\",\"customerNumber\":10452,\"city\":\"Riyadh\",\"day\":\"Sunday\",\"seq\":\"1\",\"status\":1,\"latitude\":24.7136,\"longitude\":46.6753,\"questionnaire\":0}]");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) main.findViewById(R.id.passwordInput)).setText("112233");
        main.findViewById(R.id.passwordButton).performClick();
        Settle(2000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.customersView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.errorView).getVisibility());
        // Exactly one row proves that the list came from the written cache and not from the
        // three-customer stub server.
        assertEquals(1, List(main).getAdapter().getItemCount());
        assertEquals("Auditor 7", Text(main, R.id.topLeftMessage));
        assertEquals("(1/1) Customers", Text(main, R.id.topRightMessage));
    }
}

/*
 * Opens the row menu for an open customer and for a completed one, and checks which buttons each
 * shows. The open row offers Form and Location, with the third button hidden. Its Location entry
 * starts a map intent built from the customer's coordinates and name. The completed row offers
 * Edit, Reset and Location, with Location moved to the fourth button.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.List;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.Menu;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: a row's menu depends on its status; Location opens the map. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void CustomerMenuFollowsTheStatus() throws Exception {
        Main main = Login(udid).get();
        List(main).getChildAt(0).performClick();
        Settle(200);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("Al Noor Grocery", ((TextView) menu.findViewById(R.id.title)).getText().toString());
        assertEquals("Form", ((TextView) menu.findViewById(R.id.button1)).getText().toString());
        assertEquals("Location", ((TextView) menu.findViewById(R.id.button2)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.button3).getVisibility());
        menu.findViewById(R.id.button2).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI carries the coordinates in both the path and the q parameter, with the
        // customer name in parentheses as the label.
        assertEquals("geo:24.7136,46.6753?q=24.7136,46.6753 (Al Noor Grocery)", map.getData().toString());

        // Row 2 is the completed customer, so its menu shows the actions available after an audit.
        Menu(main, 2, "Re-Submit");
        menu = ShadowDialog.getLatestDialog();
        assertEquals("Green Market", ((TextView) menu.findViewById(R.id.title)).getText().toString());
        assertEquals("Edit", ((TextView) menu.findViewById(R.id.button1)).getText().toString());
        assertEquals("Reset", ((TextView) menu.findViewById(R.id.button2)).getText().toString());
        assertEquals("Location", ((TextView) menu.findViewById(R.id.button4)).getText().toString());
    }
}

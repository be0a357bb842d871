/*
 * Logs in with the test device id and checks the customers screen that replaces the password view.
 * It covers the header texts, the three-row list, every field of the first row, and the row
 * colours for an open and a completed customer. The header reads "(1/3)" while exactly one of the
 * three customers, the third row, has the complete colour.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Colour;
import static com.ralvatec.edge4.Drive.List;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the password opens the auditor's customers, coloured by status. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void LoginListsTheAuditorsCustomers() throws Exception {
        Main main = Login(udid).get();
        assertEquals(View.GONE, main.findViewById(R.id.passwordView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.customersView).getVisibility());
        assertEquals("Auditor 7", Text(main, R.id.topLeftMessage));
        assertEquals(View.VISIBLE, main.findViewById(R.id.topLeftMessage).getVisibility());
        assertEquals("(1/3) Customers", Text(main, R.id.topRightMessage));
        // getItemCount counts adapter rows, while getChildAt below reads only views already laid
        // out, so row 0 must be on screen.
        assertEquals(3, List(main).getAdapter().getItemCount());
        View row = List(main).getChildAt(0);
        assertEquals("Al Noor Grocery", ((TextView) row.findViewById(R.id.customers_list_name_txt)).getText().toString());
        assertEquals("10452", ((TextView) row.findViewById(R.id.customers_list_number_txt)).getText().toString());
        assertEquals("Riyadh", ((TextView) row.findViewById(R.id.customers_list_city_txt)).getText().toString());
        assertEquals("Sunday", ((TextView) row.findViewById(R.id.customers_list_day_txt)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.customers_list_sequence_txt)).getText().toString());
        assertEquals(Intermediate.whiteColor, Colour(main, 0));
        assertEquals(Intermediate.completeColor, Colour(main, 2));
    }
}

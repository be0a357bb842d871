/*
 * Drives the customer search and the refresh on the main list and checks the row count after each
 * step. It then removes a row to check that a tap opens the customer now at that position.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.List;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the search button keeps the customers whose number holds the text; an empty search shows each once. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void SearchFiltersByCustomerNumber() throws Exception {
        Main main = Login(udid).get();
        EditText search = main.findViewById(R.id.search_customers_edt);
        search.setText("51");
        main.findViewById(R.id.search_customer_btn).performClick();
        Settle(300);
        // "51" occurs only in 10517, so one row is left.
        assertEquals(1, List(main).getAdapter().getItemCount());
        assertEquals("10517", ((TextView) List(main).getChildAt(0).findViewById(R.id.customers_list_number_txt)).getText().toString());
        search.setText("0");
        main.findViewById(R.id.search_customer_btn).performClick();
        Settle(300);
        // "0" occurs in all three customer numbers, so every row stays.
        assertEquals(3, List(main).getAdapter().getItemCount());
        search.setText("Noor");
        main.findViewById(R.id.search_customer_btn).performClick();
        Settle(300);
        // A customer name finds nothing, because only the number is matched.
        assertEquals(0, List(main).getAdapter().getItemCount());
        // an empty search, then a refresh: still one row a shop
        search.setText("");
        main.findViewById(R.id.search_customer_btn).performClick();
        Settle(300);
        assertEquals(3, List(main).getAdapter().getItemCount());
        main.findViewById(R.id.refreshButton).performClick();
        Settle(3000);
        // A refresh after an empty search must not add the server's rows on top of those already
        // listed, so the count stays at 3.
        assertEquals(3, List(main).getAdapter().getItemCount());
        assertEquals("(1/3) Customers", Text(main, R.id.topRightMessage));
        // a row moved up by a removal opens its own customer
        ((CustomersListRecyclerViewAdapter) List(main).getAdapter()).remove(0);
        Settle(1000);
        List(main).getChildAt(0).performClick();
        // After remove(0), the first visible row is the old second one, so tapping it must load
        // Star Cafeteria and not the customer that used to sit at position 0.
        assertEquals("Star Cafeteria", Intermediate.customer.getString("customerName"));
    }
}

/*
 * Taps the language button twice. The first tap must switch the labels to Arabic and the customer
 * list to right-to-left. The second must restore the English text and left-to-right. The button
 * shows the language it will switch to, so it reads "English" while Arabic is on.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.List;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: English / Arabic. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void LanguageSwitchTurnsLabelsAndTheListAround() throws Exception {
        Main main = Login(udid).get();
        main.findViewById(R.id.languageButton).performClick();
        // Settle gives the switch time to apply before the labels and the layout direction are
        // read.
        Settle(300);
        assertEquals("English", Text(main, R.id.languageButton));
        assertEquals("الإسم", Text(main, R.id.customersListTitle1));
        assertEquals("أرسل الجميع", Text(main, R.id.sendAllButton));
        assertEquals(View.LAYOUT_DIRECTION_RTL, List(main).getLayoutDirection());
        main.findViewById(R.id.languageButton).performClick();
        Settle(300);
        assertEquals("NAME", Text(main, R.id.customersListTitle1));
        assertEquals("PASSWORD", Text(main, R.id.passwordTitle));
        assertEquals(View.LAYOUT_DIRECTION_LTR, List(main).getLayoutDirection());
    }
}

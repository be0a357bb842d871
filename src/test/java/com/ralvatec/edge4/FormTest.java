/*
 * Opens a new form for the first customer and steps through the answers that drive conditional
 * sections, checking after each choice whether the dependent rows are shown. The static helper
 * Shown finds a label inside the form's container and returns the visibility of that label's
 * parent. The test also checks the three-option limit on the wholesale reasons. Finally it checks
 * that choosing status 2 hides the sections and resets their stored answers in DataCenter as well
 * as their widgets.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Answer;
import static com.ralvatec.edge4.Drive.Choose;
import static com.ralvatec.edge4.Drive.Field;
import static com.ralvatec.edge4.Drive.Find;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.OpenForm;
import static com.ralvatec.edge4.Drive.Text;
import static com.ralvatec.edge4.Start.Settle;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 13: a new form's sections show and hide by the answers. */
@RunWith(RobolectricTestRunner.class)
public class FormTest {
    /**
     * Reads the parent's visibility, because the assertions are about the row that holds the
     * label. A missing label makes Find's result null and throws here.
     */
    static int Shown(Form form, String label) {
        return ((View) Find(form.findViewById(R.id.container), label).getParent()).getVisibility();
    }

    @Test
    public void SectionsFollowTheAnswers() throws Exception {
        Form form = OpenForm(Login(udid).get(), 0, "Form").get();
        assertEquals("Al Noor Grocery (10452)", Text(form, R.id.topLeftMessage));
        assertEquals(View.GONE, Shown(form, "Is the name correct?"));

        Choose(form, "Status", 1);
        assertEquals(View.VISIBLE, Shown(form, "Is the name correct?"));
        assertEquals(View.GONE, Shown(form, "Enter the Correct Name"));
        Answer(form, "Is the name correct?", false);
        assertEquals(View.VISIBLE, Shown(form, "Enter the Correct Name"));

        // On this spinner, index 2 shows cooler 2 but not cooler 3, so the index matches the
        // number of cooler sections shown.
        Choose(form, "Number of Pepsi Coolers", 2);
        assertEquals(View.VISIBLE, Shown(form, "Pepsi Cooler 2"));
        assertEquals(View.GONE, Shown(form, "Pepsi Cooler 3"));
        assertEquals(View.GONE, Shown(form, "Can the customers in the seating area see the Pepsi cooler?"));
        Answer(form, "Is there a seating area?", true);
        assertEquals(View.VISIBLE, Shown(form, "Can the customers in the seating area see the Pepsi cooler?"));

        // Index 3 on this spinner shows the photo for cooler 2 but not for cooler 3, one fewer
        // than the cooler count above.
        Choose(form, "Enter Number of Coke Coolers", 3);
        assertEquals(View.VISIBLE, Shown(form, "Coke Cooler 2 Photo"));
        assertEquals(View.GONE, Shown(form, "Coke Cooler 3 Photo"));

        Choose(form, "Where do you buy your Pepsi products from?", 2);
        assertEquals(View.VISIBLE, Shown(form, "Better price"));
        assertEquals(View.GONE, Shown(form, "What is the frequency of the Pepsi Salesman Visit?"));
        ViewGroup reasons = (ViewGroup) Find(form.findViewById(R.id.container), "Better price").getParent();
        // Every option is clicked to go past the limit. Clicks after the third are refused, which
        // leaves exactly 3 entries in the first data set's list.
        for (String reason : FormManager.pepsiWholesaleReasonOptions) ((CheckBox) Find(reasons, reason)).performClick();
        // Settle lets the toast be posted before its text is read.
        Settle(200);
        assertEquals("You can only select up to 3 options!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((ArrayList<?>) DataCenter.dataSets.get(0).get("pepsiWholesaleReasons")).size());

        // closing the shop hides the sections and clears their answers
        Choose(form, "Status", 2);
        assertEquals(View.GONE, Shown(form, "Is the name correct?"));
        // Status 2 resets the dependent answers in DataCenter: the yes/no answers become "" and
        // the cooler count becomes "0". The unticked checkbox shows that the widgets are reset to
        // match.
        assertEquals("", DataCenter.FetchData(0, "isNameCorrect"));
        assertFalse(((CheckBox) ((LinearLayout) Field(form, "Is the name correct?")).getChildAt(1)).isChecked());
        assertEquals("", DataCenter.FetchData(0, "hasSeatingArea"));
        assertEquals("0", DataCenter.FetchData(0, "numberOfPepsiCoolers"));
    }
}

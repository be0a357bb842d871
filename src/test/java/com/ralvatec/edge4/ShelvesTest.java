/*
 * Sets two shelves on a filled form and enters a shelf whose cells add up to 120, then checks that
 * SAVE is refused with a dialog. It then corrects the shelf to 100 and checks the average row, the
 * stored values, and that SAVE now closes the form.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Choose;
import static com.ralvatec.edge4.Drive.Dialog;
import static com.ralvatec.edge4.Drive.FillOpen;
import static com.ralvatec.edge4.Drive.Finish;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.OpenForm;
import static com.ralvatec.edge4.Drive.Shelf;
import static com.ralvatec.edge4.Drive.Shelves;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 14 and 17: each shelf must add up to 100 %; the column averages are shown and stored. */
@RunWith(RobolectricTestRunner.class)
public class ShelvesTest {
    /**
     * Reads the text of one cell of the shelves grid: the row is a LinearLayout child of
     * Shelves(form), and the column is a child of that row.
     */
    static String Cell(Form form, int row, int column) {
        return ((TextView) ((LinearLayout) Shelves(form).getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void ShelvesMustAddUpToAHundred() throws Exception {
        ActivityController<Main> main = Login(udid);
        ActivityController<Form> controller = OpenForm(main.get(), 1, "Form");
        Form form = controller.get();
        FillOpen(controller);
        Choose(form, "Enter number of shelves", 2);
        assertEquals(View.VISIBLE, Shelves(form).getChildAt(2).getVisibility());
        assertEquals(View.GONE, Shelves(form).getChildAt(3).getVisibility());
        Shelf(form, 2, "80", "30", "10");
        // 80 + 30 + 10 = 120, which shows in the row's total cell.
        assertEquals("120 %", Cell(form, 2, 4));
        Finish(controller, main, "SAVE");
        assertEquals("Total shelf values are not equal to 100%", Dialog());

        Shelf(form, 2, "80", "10", "10");
        assertEquals("100 %", Cell(form, 1, 4));
        assertEquals("70.00 %", Cell(form, 7, 1));
        // The screen shows the average with two decimals and a percent sign, but the stored value
        // is the plain number 70.0. With two shelves averaging 70 and this one at 80, the other
        // shelf holds 60 in this column.
        assertEquals("70.0", DataCenter.FetchData(0, "utilPepsiProducts0"));
        assertEquals("80", DataCenter.FetchData(0, "utilPepsiProducts0_dummy_1"));
        Finish(controller, main, "SAVE");
        assertTrue(form.isFinishing());
    }
}

/*
 * Saves a filled form for the second customer, reopens it from the row menu with "Edit" and checks
 * that every saved answer is loaded back into its widget. It then changes one answer and saves
 * again. One Main controller is kept across both Form sessions, so the second OpenForm sees what
 * the first Finish wrote. The last checks read the report file straight from the reports
 * directory, so they test what reached disk rather than the in-memory data.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Drive.Choose;
import static com.ralvatec.edge4.Drive.Field;
import static com.ralvatec.edge4.Drive.FillOpen;
import static com.ralvatec.edge4.Drive.Finish;
import static com.ralvatec.edge4.Drive.Login;
import static com.ralvatec.edge4.Drive.OpenForm;
import static com.ralvatec.edge4.Drive.SIGN;
import static com.ralvatec.edge4.Drive.Shelves;
import static com.ralvatec.edge4.Start.udid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvatec.edge4.Library.FileManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 20: Edit reads the saved report back into the form, to be saved again. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
    @Test
    public void EditShowsTheSavedAnswers() throws Exception {
        ActivityController<Main> main = Login(udid);
        ActivityController<Form> form = OpenForm(main.get(), 1, "Form");
        FillOpen(form);
        Finish(form, main, "SAVE");

        // The menu entry is "Edit" this time, and the next assertion expects DataCenter.editMode
        // to be set as a result.
        form = OpenForm(main.get(), 1, "Edit");
        Form edit = form.get();
        assertTrue(DataCenter.editMode);
        assertEquals(1, ((Spinner) Field(edit, "Status")).getSelectedItemPosition());
        // An identity check against the placeholder drawable shows that the saved sign photo was
        // loaded, not the empty image.
        assertNotSame(Intermediate.formPlaceholderImage, ((ImageView) Field(edit, SIGN)).getDrawable());
        assertTrue(((CheckBox) ((LinearLayout) Field(edit, "Is the name correct?")).getChildAt(0)).isChecked());
        assertEquals(1, ((Spinner) Field(edit, "Number of Pepsi Coolers")).getSelectedItemPosition());
        assertEquals(2, ((Spinner) Field(edit, "Number of Doors")).getSelectedItemPosition());
        // The third child of the second shelf row is expected to read 30 after the reload.
        assertEquals("30", ((TextView) ((LinearLayout) Shelves(edit).getChildAt(1)).getChildAt(2)).getText().toString());

        Choose(edit, "Type of Store", 3);
        Finish(form, main, "SAVE");
        assertTrue(edit.isFinishing());
        // The report is read from the file itself. A malformed report would make the JSONObject
        // constructor throw and fail the test.
        JSONObject report = new JSONObject(FileManager.Read("customer-10517", Intermediate.reportsDirectory));
        assertEquals("3", report.getString("customerType"));
        // The cooler value was set in the first save and left alone in the edit, so 60.0 shows
        // that untouched answers survive the round trip.
        assertEquals("60.0", report.getJSONArray("pepsiCoolers").getJSONObject(0).getString("utilPepsiProducts"));
    }
}

/*
 * Static helpers that play a user through the app under Robolectric, built on Start.Launch and
 * Start.Settle, with a Settle call after each action before the next step. Views are found by
 * their visible text or hint, and a form field by the label placed just before it, matching how
 * FormManager lays fields out. New screens are started by hand from the intent the app queued.
 * Finished screens are paused, stopped and destroyed before the previous one is resumed.
 */
package com.ralvatec.edge4;

import static com.ralvatec.edge4.Start.Launch;
import static com.ralvatec.edge4.Start.Settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on the screens, for the tests: tap, type, choose, photograph, move. */
public class Drive {
    /**
     * Returns the controller so later steps, such as Finish, can resume Main.
     */
    public static ActivityController<Main> Login(String device) throws Exception {
        ActivityController<Main> main = Launch(device, true);
        ((EditText) main.get().findViewById(R.id.passwordInput)).setText("112233");
        main.get().findViewById(R.id.passwordButton).performClick();
        Settle(2500);
        return main;
    }

    public static RecyclerView List(Activity main) {
        return main.findViewById(R.id.customers_list_recycler_view);
    }

    public static String Text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a customer row, then the menu entry with that text. */
    public static void Menu(Activity main, int row, String entry) throws Exception {
        // getChildAt counts the rows the RecyclerView has laid out, so row is a position among the
        // shown rows.
        List(main).getChildAt(row).performClick();
        Settle(200);
        Tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
        Settle(1500);
    }

    /** Starts the activity that the app asked for, as Android would. */
    public static <T extends Activity> ActivityController<T> Started(Activity from, Class<T> type) throws Exception {
        // Robolectric does not start activities on its own; this takes the next queued intent,
        // which removes it from the queue, and builds the activity from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup().visible();
        Settle(1000);
        return started;
    }

    public static ActivityController<Form> OpenForm(Activity main, int row, String entry) throws Exception {
        Menu(main, row, entry);
        return Started(main, Form.class);
    }

    public static View Find(View view, String text) {
        // Depth-first search returning the first view whose text or hint equals the given text, or
        // null when none matches, in which case Tap cannot click it.
        if (view instanceof TextView && (((TextView) view).getText().toString().equals(text) || text.equals(String.valueOf(((TextView) view).getHint())))) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = Find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void Tap(View root, String text) throws Exception {
        Find(root, text).performClick();
        Settle(300);
    }

    /** The field that stands under a label on the form. */
    public static View Field(Activity form, String label) {
        // Relies on FormManager adding the label directly before its field in the same parent, so
        // a field without a title cannot be found this way.
        View title = Find(form.findViewById(R.id.container), label);
        ViewGroup parent = (ViewGroup) title.getParent();
        return parent.getChildAt(parent.indexOfChild(title) + 1);
    }

    public static void Choose(Activity form, String label, int index) throws Exception {
        ((Spinner) Field(form, label)).setSelection(index);
        Settle(400);
    }

    public static void Answer(Activity form, String label, boolean yes) throws Exception {
        ((CheckBox) ((LinearLayout) Field(form, label)).getChildAt(yes ? 0 : 1)).performClick();
        Settle(300);
    }

    /** Taps a photo field, takes the picture and accepts it. */
    public static void Photo(ActivityController<Form> form, View image) throws Exception {
        // The tap runs FormManager's image listener, which records the target in Intermediate and
        // asks for CameraControl, started here by hand.
        image.performClick();
        Settle(200);
        ActivityController<CameraControl> camera = Started(form.get(), CameraControl.class);
        camera.get().findViewById(R.id.captureButton).performClick();
        Settle(200);
        camera.get().findViewById(R.id.yesButton).performClick();
        Settle(300);
        camera.pause().stop().destroy();
        form.resume();
        Settle(300);
    }

    /** A GPS fix at that place, 5 m accurate. */
    public static void Fix(Activity activity, double latitude, double longitude) throws Exception {
        // The fix is fed through the shadow LocationManager as if GPS had reported it.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
        Settle(500);
    }

    /**
     * Must equal the form's label exactly, since Find compares whole strings.
     */
    public static final String SIGN = "Take photo of shop sign showing the shop name";

    /** The sign photo, then a GPS fix about 10 m from the customer, which unlocks the form. */
    public static void Located(ActivityController<Form> form) throws Exception {
        Photo(form, Field(form.get(), SIGN));
        Fix(form.get(), Intermediate.customer.getDouble("latitude"), Intermediate.customer.getDouble("longitude") + 0.0001);
    }

    /** Saves a new form for a shop that is not open (status 2 or 3): the status and the sign photo. */
    public static void SaveShut(ActivityController<Main> main, int row, int status) throws Exception {
        // The status is chosen before the sign photo and fix, then the form is saved.
        ActivityController<Form> form = OpenForm(main.get(), row, "Form");
        Choose(form.get(), "Status", status);
        Located(form);
        Finish(form, main, "SAVE");
    }

    /** Every required answer of an open shop with one cooler of one shelf (60 / 30 / 10). */
    public static void FillOpen(ActivityController<Form> controller) throws Exception {
        Form form = controller.get();
        // Indexes follow FormManager's lists: Status 1 is "Open", Type 1 "Grocery", Pepsi coolers
        // 1 one cooler, Doors 2 two doors, shelves 1 one shelf and Coke coolers 1 none.
        Choose(form, "Status", 1);
        Located(controller);
        Answer(form, "Is the name correct?", true);
        Choose(form, "Type of Store", 1);
        Answer(form, "Is there a seating area?", false);
        Choose(form, "Number of Pepsi Coolers", 1);
        Choose(form, "Number of Doors", 2);
        Photo(controller, Field(form, "Take photo of the cooler from a distance"));
        Photo(controller, Field(form, "Take photo of the cooler from inside"));
        Choose(form, "Enter number of shelves", 1);
        Shelf(form, 1, "60", "30", "10");
        Answer(form, "Is the cooler merchandised in line with planogram?", true);
        Answer(form, "Are there any other coolers?", false);
        Choose(form, "Enter Number of Coke Coolers", 1);
        Answer(form, "Is there advertising material for Pepsi’s carbonated drinks?", false);
        Answer(form, "Is there advertising material for Aquafina?", false);
        Answer(form, "Is there a combo meal advertising material?", false);
    }

    /** The first cooler's shelves table. */
    public static LinearLayout Shelves(Activity form) {
        // The table's child 0 is the header row, and children 1 onwards are the shelf rows.
        return (LinearLayout) Field(form, "Shelves");
    }

    public static void Shelf(Activity form, int row, String pepsi, String air, String foreign) throws Exception {
        // Cells 1 to 3 of a shelf row are the inputs; cell 0 is the shelf number and cell 4 the
        // row sum.
        LinearLayout cells = (LinearLayout) Shelves(form).getChildAt(row);
        ((EditText) cells.getChildAt(1)).setText(pepsi);
        ((EditText) cells.getChildAt(2)).setText(air);
        ((EditText) cells.getChildAt(3)).setText(foreign);
        Settle(200);
    }

    /** Taps SAVE or SUBMIT; once the form has closed, Android resumes Main. */
    public static void Finish(ActivityController<Form> form, ActivityController<Main> main, String button) throws Exception {
        // The buttons are found by their English text; if Ready fails, the form stays open and
        // Main is not resumed.
        Tap(form.get().findViewById(R.id.container), button);
        Settle(2500);
        if (form.get().isFinishing()) {
            form.pause().stop().destroy();
            main.resume();
            Settle(800);
        }
    }

    public static int Colour(Activity main, int row) {
        // Expects the row background to be a ColorDrawable; any other background makes the cast
        // throw.
        return ((android.graphics.drawable.ColorDrawable) List(main).getChildAt(row).getBackground()).getColor();
    }

    /** The message of the last alert dialog shown. */
    public static String Dialog() {
        // Reads the standard android.R.id.message view of the latest AlertDialog.
        return ((TextView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }
}

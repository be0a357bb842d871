/*
 * Builds a data-entry form out of plain Android views and ties each field to a text value in
 * DataCenter.dataSets. Each Add method creates its widgets under a given holder or the main
 * container. It loads any saved answer through DataCenter.FetchData with the form's id, registers
 * a FormObject in objects, and attaches a listener that writes every change back through Store,
 * optionally notifying a ResponseListener. GenerateVisibilityListener turns yes/no answers into
 * show/hide calls on a FormReference. AddFinalControls adds SAVE and SUBMIT, which check objects
 * in the order they were added before handing over to DataCenter.GenerateReport, while the static
 * fields hold the answer lists and the location state that Initialize resets before the Form
 * screen opens.
 */
package com.ralvatec.edge4;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvatec.edge4.Library.ResponseListener;
import com.ralvatec.edge4.Library.Support;

import java.util.ArrayList;
import java.util.Arrays;

//builds the form's fields into its container and keeps each answer in DataCenter as text
public class FormManager {
	/**
	 * Initialize resets this and targetID to FormTypes.solo and 0 each time a form is opened.
	 */
	public static int targetType;
	public static int targetID;
	/**
	 * Number of data sets DataCenter held when Initialize ran.
	 */
	public static int currentSize;

	/**
	 * Location state shared with other screens; Initialize clears all four, and Ready refuses to
	 * finish while locationLocked is true unless DataCenter.editMode is set.
	 */
	public static boolean locationRequest;
	public static boolean locationSeeking;
	public static boolean locationFound;
	public static boolean locationLocked;

	public static String comment1Override;
	public static String comment2Override;
	public static String comment3Override;

	//index 0 of every essential list is blank, so a stored "0" means nothing was chosen
	public static String listBlank = "Select";
	public static String listBlankAr = "إختر";
	/**
	 * Each English list has an Arabic twin of the same length and order, because spinners store
	 * the chosen index and that index must mean the same answer in either language; e.g. index 2
	 * of statusList is "Closed" and index 2 of statusListAr is its Arabic twin.
	 */
	public static String[] statusList = {listBlank, "Open", "Closed", "Not Found"};
	public static String[] statusListAr = {listBlankAr, "مفتوح", "مغلق", "غير موجود"};
	public static String[] correctNameList = {listBlank, "Baqala", "Supermarket", "Restaurant", "Other"};
	public static String[] correctNameListAr = {listBlankAr, "بقالة", "سوبرماركت", "مطعم", "أخرى"};
	public static String[] typeList = {listBlank, "Grocery", "Supermarket", "Restaurant", "Cafe", "Other"};
	public static String[] typeListAr = {listBlankAr, "بقالة", "سوبرماركت", "مطعم", "مقهى", "أخرى"};
	//the index is the number of coolers, up to Intermediate.pepsiCoolersLimit
	public static String[] pepsiCoolersList = {"0", "1", "2", "3", "4", "5"};
	public static String[] doorsList = {listBlank, "1", "2", "3", "4"};
	public static String[] doorsListAr = {listBlankAr, "1", "2", "3", "4"};
	//the index is the number of shelves
	public static String[] shelvesList = {listBlank, "1", "2", "3", "4", "5", "6"};
	public static String[] shelvesListAr = {listBlankAr, "1", "2", "3", "4", "5", "6"};
	//index 1 is none, 2 is one cooler and so on
	public static String[] cokeCoolersList = {listBlank, "0", "1", "2", "3"};
	public static String[] cokeCoolersListAr = {listBlankAr, "0", "1", "2", "3"};
	public static String[] commentList = {listBlank, "Owner was cooperative", "Owner refused photos", "Shop under renovation"};
	public static String[] commentListAr = {listBlankAr, "المالك متعاون", "المالك رفض التصوير", "المحل قيد الترميم"};
	public static String[] weekCSDSalesOptions = {listBlank, "Less than 10", "10 to 50", "More than 50"};
	public static String[] weekCSDSalesOptionsAr = {listBlankAr, "أقل من 10", "من 10 إلى 50", "أكثر من 50"};
	//1 is the salesman, 2 the wholesaler, 3 both
	public static String[] pepsiProductsSourceList = {listBlank, "Salesman", "Wholesaler", "Both"};
	public static String[] pepsiProductsSourceListAr = {listBlankAr, "المندوب", "تاجر الجملة", "كلاهما"};
	public static String[] pepsiSalesmanFrequencyOptions = {listBlank, "Weekly", "Every two weeks", "Monthly"};
	public static String[] pepsiSalesmanFrequencyOptionsAr = {listBlankAr, "أسبوعيا", "كل أسبوعين", "شهريا"};
	public static String[] pepsiPacksSourceOptions = {listBlank, "Salesman", "Wholesaler", "Not available"};
	public static String[] pepsiPacksSourceOptionsAr = {listBlankAr, "المندوب", "تاجر الجملة", "غير متوفر"};
	/**
	 * Unlike the lists above, this pair has no blank at index 0, so its first entry is a real
	 * reason.
	 */
	public static String[] pepsiWholesaleReasonOptions = {"Better price", "Credit", "Always available", "Closer", "Salesman does not visit"};
	public static String[] pepsiWholesaleReasonOptionsAr = {"سعر أفضل", "الدفع الآجل", "متوفر دائما", "أقرب", "المندوب لا يزور"};

	/**
	 * Built once at class load; these must stay below listBlank and listBlankAr, since static
	 * fields initialize top to bottom and an earlier declaration would receive null as its blank.
	 */
	private static String[] valueList = Values(listBlank);
	private static String[] valueListAr = Values(listBlankAr);

	/**
	 * The form's own id: every FetchData call and every FormObject created here uses it, so it has
	 * to hold the right value before any field is added.
	 */
	public int id;
	public LinearLayout container;
	/**
	 * Every field added, in the order of the Add calls; Ready walks them in this order.
	 */
	public ArrayList<FormObject> objects = new ArrayList<FormObject>();

	/**
	 * Context for every view created here.
	 */
	private Activity activity;


	//runs off the UI thread once DataCenter.Prepare has filled or emptied the data sets
	public static void Initialize() {
		// Clears the per-form target and location state and records the current data set count
		// before opening Form; a failure is only logged.
		try {
			targetType = FormTypes.solo;
			targetID = 0;
			currentSize = DataCenter.dataSets.size();
			locationRequest = false;
			locationSeeking = false;
			locationFound = false;
			locationLocked = false;
			Support.GoTo(Form.class);
		} catch (Exception e) {
			Support.Log("Form Manager Initialization Failed: ", e.toString());
		}
	}

	/**
	 * Builds the list behind value selectors: index 0 is the blank and index i holds the number i
	 * - 1, so the 101 entries run blank, "0", "1" up to "99"; e.g. index 5 holds "4".
	 */
	private static String[] Values(String _blank) {
		String[] values = new String[101];
		values[0] = _blank;
		for (int i = 1; i < values.length; i++) values[i] = Integer.toString(i - 1);
		return values;
	}

	/**
	 * Keeps the activity for creating views and the container that fields go into when no holder
	 * is given.
	 */
	public FormManager(int _type, Activity _activity, LinearLayout _container) {
		activity = _activity;
		container = _container;
	}


	/*------------------------------*
	/* Layout
	/*------------------------------*/
	private LinearLayout Parent(LinearLayout _holder) {
		// Every Add method passes its holder through here, so a null holder means the form's main
		// container.
		if (_holder == null) return container;
		return _holder;
	}

	/**
	 * Adds a label padded above and below by formTableSpacing and returns it so callers can
	 * restyle it, as AddSubTitle does with its padding.
	 */
	private TextView AddText(String _text, LinearLayout _holder, int _size, int _color, boolean _bold) {
		TextView text = new TextView(activity);
		text.setText(_text);
		text.setTextSize(_size);
		text.setTextColor(_color);
		if (_bold) text.setTypeface(null, Typeface.BOLD);
		text.setPadding(0, Intermediate.formTableSpacing, 0, Intermediate.formTableSpacing);
		Parent(_holder).addView(text);
		return text;
	}

	public LinearLayout AddHolder() {
		return AddHolder(null);
	} public LinearLayout AddHolder(LinearLayout _holder) {
		// A vertical, full-width group that callers can pass as the holder of later fields so they
		// share one parent.
		LinearLayout holder = new LinearLayout(activity);
		holder.setOrientation(LinearLayout.VERTICAL);
		Parent(_holder).addView(holder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return holder;
	}

	public void AddMicroTitle(String _title) {
		AddMicroTitle(_title, null);
	} public void AddMicroTitle(String _title, LinearLayout _holder) {
		AddText(_title, _holder, Intermediate.formLargeFontSize, Intermediate.primaryColor, true);
	}

	public void AddTitle(String _title, LinearLayout _holder) {
		AddText(_title, _holder, Intermediate.formFontSize, Intermediate.darkColor, true);
	}

	public void AddSubTitle(String _title, LinearLayout _holder) {
		// Replaces the padding that AddText set with formSubTitlePadding.
		AddText(_title, _holder, Intermediate.formFontSize, Intermediate.darkGreyColor, false).setPadding(0, Intermediate.formSubTitlePadding, 0, Intermediate.formSubTitlePadding);
	}

	public void AddSplitter() {
		AddSplitter(null);
	} public void AddSplitter(LinearLayout _holder) {
		// A thin full-width line of formSplitterHeight with margins on all sides.
		View line = new View(activity);
		line.setBackgroundColor(Intermediate.lightGreyColor);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Intermediate.formSplitterHeight);
		params.setMargins(Intermediate.formSplitterHorizontalSpacing, Intermediate.formSplitterVerticalSpacing, Intermediate.formSplitterHorizontalSpacing, Intermediate.formSplitterVerticalSpacing);
		Parent(_holder).addView(line, params);
	}

	public void AddLineBreaker() {
		AddLineBreaker(null);
	} public void AddLineBreaker(LinearLayout _holder) {
		// An empty view that only adds formSplitterVerticalSpacing of height.
		Parent(_holder).addView(new View(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Intermediate.formSplitterVerticalSpacing));
	}


	/*------------------------------*
	/* Fields
	/*------------------------------*/
	private FormObject AddObject(View _view, String _title, String _name, int _type, LinearLayout _holder, String _dbID, boolean _essential, LinearLayout.LayoutParams _params) {
		// The title, when given, goes just before the field in the same parent; Drive.Field finds
		// a field as the view right after its label, so the two must stay adjacent.
		if (! Support.IsEmptyText(_title)) AddText(_title, _holder, Intermediate.formFontSize, Intermediate.darkColor, false);
		Parent(_holder).addView(_view, _params);
		// The FormObject carries the form id, dbID and essential flag that Store and Ready use
		// later.
		FormObject object = new FormObject(_view, _name, _type, id, _dbID, _essential);
		objects.add(object);
		return object;
	}

	//stores the answer as text and hands it on; a choice hands on its yes state
	private void Store(FormObject _object, String _value, ResponseListener _listener) {
		try {
			// dataSets.get(setID) picks the data set the field belongs to; a bad setID throws,
			// which is logged, and the listener is then not called.
			DataCenter.dataSets.get(_object.setID).put(_object.dbID, _value);
			if (_listener != null) {
				// Choice fields store "1", "0" or "", so the listener gets true only for yes;
				// clearing both boxes reports false just as no does.
				if (_object.type == FormObjectTypes.choice) _listener.Response(_value.equals("1"));
				else _listener.Response(_value);
			}
		} catch (Exception e) {
			Support.Log("Form Field Update Failed: ", e.toString());
		}
	}

	/**
	 * The overloads fill in a null holder (the main container), a null listener and, where no flag
	 * is given, essential = true.
	 */
	public FormObject AddSpinner(String _title, String _name, String[] _list, String _dbID, boolean _essential) {
		return AddSpinner(_title, _name, _list, null, _dbID, _essential, null);
	} public FormObject AddSpinner(String _title, String _name, String[] _list, String _dbID, boolean _essential, ResponseListener _listener) {
		return AddSpinner(_title, _name, _list, null, _dbID, _essential, _listener);
	} public FormObject AddSpinner(String _title, String _name, String[] _list, LinearLayout _holder, String _dbID) {
		return AddSpinner(_title, _name, _list, _holder, _dbID, true, null);
	} public FormObject AddSpinner(String _title, String _name, String[] _list, LinearLayout _holder, String _dbID, boolean _essential) {
		return AddSpinner(_title, _name, _list, _holder, _dbID, _essential, null);
	} public FormObject AddSpinner(String _title, String _name, String[] _list, LinearLayout _holder, String _dbID, boolean _essential, ResponseListener _listener) {
		return AddSelector(_title, _name, _list, _holder, _dbID, _essential, _listener, FormObjectTypes.spinner);
	}

	public FormObject AddValueSelector(String _title, String _name, LinearLayout _holder, String _dbID) {
		return AddValueSelector(_title, _name, _holder, _dbID, true, null);
	} public FormObject AddValueSelector(String _title, String _name, LinearLayout _holder, String _dbID, boolean _essential, ResponseListener _listener) {
		// Shows the 0 to 99 list in the current language; the chosen text is stored, and the
		// numbers are the same in both lists, so only the blank differs.
		return AddSelector(_title, _name, Support.SwitchString(Support.english, valueList, valueListAr), _holder, _dbID, _essential, _listener, FormObjectTypes.valueSelector);
	}

	//a spinner stores the chosen index, a value selector the chosen text
	private FormObject AddSelector(String _title, String _name, String[] _list, LinearLayout _holder, String _dbID, boolean _essential, final ResponseListener _listener, int _type) {
		final Spinner spinner = new Spinner(activity);
		// The adapter shows _list as given, so a spinner's stored index points into this exact
		// array.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, _list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		final FormObject object = AddObject(spinner, _title, _name, _type, _holder, _dbID, _essential, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Intermediate.formSpinnerHeight));
		try {
			// A value selector looks the stored text up in its list, e.g. stored "12" sits at
			// index 13, and text not in the list, an empty answer included, resets the field. A
			// spinner parses the stored index, an empty answer leaves it on index 0 (the blank),
			// and non-numeric text throws and is logged.
			String data = DataCenter.FetchData(id, _dbID);
			if (_type == FormObjectTypes.valueSelector) {
				int index = Arrays.asList(_list).indexOf(data);
				if (index >= 0) spinner.setSelection(index);
				else object.Reset();
			} else if (! Support.IsEmptyText(data)) spinner.setSelection(Integer.parseInt(data));
		} catch (Exception e) {
			Support.Log("Form Spinner Loading Failed: ", e.toString());
		}
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long row) {
				// Spinners store the position as text, e.g. choosing "Closed" in statusList stores
				// "2"; value selectors store the item text, e.g. "4" at position 5.
				if (object.type == FormObjectTypes.spinner) Store(object, Integer.toString(position), _listener);
				else Store(object, spinner.getSelectedItem().toString(), _listener);
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});
		return object;
	}

	public FormObject AddInput(String _title, String _name, String _dbID, boolean _essential) {
		return AddInput(_title, _name, _name, null, _dbID, _essential);
	} public FormObject AddInput(String _title, String _name, String _hint, LinearLayout _holder, String _dbID) {
		return AddInput(_title, _name, _hint, _holder, _dbID, true);
	} private FormObject AddInput(String _title, String _name, String _hint, LinearLayout _holder, String _dbID, boolean _essential) {
		EditText input = new EditText(activity);
		input.setHint(_hint);
		input.setTextSize(Intermediate.formFontSize);
		// The saved text is set before the watcher is attached, so loading it does not write back
		// through Store.
		input.setText(DataCenter.FetchData(id, _dbID));
		final FormObject object = AddObject(input, _title, _name, FormObjectTypes.input, _holder, _dbID, _essential, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Intermediate.formInputHeight));
		input.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void afterTextChanged(Editable s) {
				// Every edit stores the whole current text; no listener is notified for inputs.
				Store(object, s.toString(), null);
			}
		});
		return object;
	}

	public FormObject AddImage(String _title, String _name, LinearLayout _holder, String _dbID) {
		return AddImage(_title, _name, _holder, _dbID, true, null);
	} public FormObject AddImage(String _title, String _name, LinearLayout _holder, String _dbID, boolean _essential) {
		return AddImage(_title, _name, _holder, _dbID, _essential, null);
	} public FormObject AddImage(String _title, String _name, String _dbID, boolean _essential, ResponseListener _listener) {
		return AddImage(_title, _name, null, _dbID, _essential, _listener);
	} private FormObject AddImage(String _title, String _name, LinearLayout _holder, String _dbID, boolean _essential, final ResponseListener _listener) {
		final ImageView image = new ImageView(activity);
		// The placeholder stays when nothing is stored or when Base64 decoding throws.
		image.setImageDrawable(Intermediate.formPlaceholderImage);
		try {
			String data = DataCenter.FetchData(id, _dbID);
			if (! Support.IsEmptyText(data)) {
				// Saved pictures are Base64 text in the data set, decoded back into a bitmap here.
				byte[] bytes = Base64.decode(data, Base64.DEFAULT);
				image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			}
		} catch (Exception e) {
			Support.Log("Form Image Loading Failed: ", e.toString());
		}
		final FormObject object = AddObject(image, _title, _name, FormObjectTypes.image, _holder, _dbID, _essential, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Intermediate.formImageSize));
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					//CameraControl stores its picture under these and shows the thumbnail here
					Intermediate.imageView = image;
					Intermediate.imageDBID = object.dbID;
					Intermediate.imageSetID = object.setID;
					// The listener runs before the camera screen is opened.
					if (_listener != null) _listener.Response();
					Support.GoTo(CameraControl.class);
				} catch (Exception e) {
					Support.Log("Form Camera Launch Failed: ", e.toString());
				}
			}
		});
		return object;
	}

	public FormObject[] AddDoubleImage(String _title1, String _title2, String _name1, String _name2, LinearLayout _holder, String _dbID1, String _dbID2) {
		return AddDoubleImage(_title1, _title2, _name1, _name2, _holder, _dbID1, _dbID2, true, true);
	} public FormObject[] AddDoubleImage(String _title1, String _title2, String _name1, String _name2, LinearLayout _holder, String _dbID1, String _dbID2, boolean _essential1, boolean _essential2) {
		// Puts two image fields side by side: a full-width row holding two vertical columns of
		// width 0 and weight 1, so each takes half the row.
		LinearLayout row = new LinearLayout(activity);
		Parent(_holder).addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout[] columns = new LinearLayout[2];
		for (int i = 0; i < 2; i++) {
			columns[i] = new LinearLayout(activity);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return new FormObject[]{AddImage(_title1, _name1, columns[0], _dbID1, _essential1, null), AddImage(_title2, _name2, columns[1], _dbID2, _essential2, null)};
	}

	/**
	 * AddYesNo passes null here and sets one shared listener on both boxes afterwards.
	 */
	public CheckBox createCheckBox(String _text, CompoundButton.OnCheckedChangeListener _listener) {
		CheckBox box = new CheckBox(activity);
		box.setText(_text);
		box.setTextSize(Intermediate.formFontSize);
		box.setTextColor(Intermediate.darkColor);
		box.setOnCheckedChangeListener(_listener);
		return box;
	}

	//yes stores "1", no "0" and neither ""
	public FormObject AddYesNo(String _title, String _name, LinearLayout _holder, String _dbID) {
		return AddYesNo(_title, _name, _holder, _dbID, true, null);
	} public FormObject AddYesNo(String _title, String _name, LinearLayout _holder, String _dbID, boolean _essential, final ResponseListener _listener) {
		// Yes is child 0 and No child 1 of the row, which Drive.Answer relies on.
		LinearLayout row = new LinearLayout(activity);
		final CheckBox yes = createCheckBox(Support.SwitchString(Support.english, "Yes", "نعم"), null);
		final CheckBox no = createCheckBox(Support.SwitchString(Support.english, "No", "كلا"), null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Intermediate.formChoiceWidth, Intermediate.formChoiceHeight);
		params.setMarginEnd(Intermediate.formChoiceSpacing);
		row.addView(yes, params);
		row.addView(no, new LinearLayout.LayoutParams(Intermediate.formChoiceWidth, Intermediate.formChoiceHeight));
		final FormObject object = AddObject(row, _title, _name, FormObjectTypes.choice, _holder, _dbID, _essential, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		object.choice = new FormChoice(yes, no);
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// The checking flag stops re-entry: ticking Yes while No is ticked unticks No,
				// whose own callback returns here at once, so only the outer call stores the final
				// "1".
				if (object.choice.checking) return;
				if (checked) {
					object.choice.checking = true;
					if (button == yes) no.setChecked(false);
					else yes.setChecked(false);
					object.choice.checking = false;
				}
				// Unticking the ticked box leaves both clear and stores "".
				Store(object, yes.isChecked() ? "1" : no.isChecked() ? "0" : "", _listener);
			}
		};
		yes.setOnCheckedChangeListener(listener);
		no.setOnCheckedChangeListener(listener);
		// Any stored value other than "1" or "0" leaves both boxes clear.
		final String data = DataCenter.FetchData(id, _dbID);
		//a stored answer is ticked once the form is shown, so its listener finds every section built
		if (data.equals("1") || data.equals("0")) row.post(new Runnable() {
			public void run() {
				if (data.equals("1")) yes.setChecked(true);
				else no.setChecked(true);
			}
		});
		return object;
	}

	/**
	 * By default the reference is shown for yes and hidden otherwise.
	 */
	public ResponseListener GenerateVisibilityListener(FormReference _reference) {
		return GenerateVisibilityListener(_reference, false);
	} public ResponseListener GenerateVisibilityListener(final FormReference _reference, final boolean _reverse) {
		return new ResponseListener() {
			@Override
			public void Response(boolean CHECKED) {
				// With _reverse the result flips: yes hides the reference, and no or a cleared
				// answer shows it.
				_reference.SetVisibility(CHECKED != _reverse);
			}
		};
	}

	//a header row, a row per shelf (shares of Pepsi products, air and foreign products, with their sum) and a row of column averages
	public FormObject AddShelves(String _title, String _name, LinearLayout _holder, String[] _dbIDs, boolean _essential) {
		// One shelf row per entry of shelvesList after the blank, and one input column per
		// FormObject.shelfSize; with six shelves the table has eight rows once the header and
		// averages rows are counted.
		int rows = shelvesList.length - 1, size = FormObject.shelfSize;
		LinearLayout table = new LinearLayout(activity);
		table.setOrientation(LinearLayout.VERTICAL);
		// The table is registered under the first id of _dbIDs, and the whole array is kept in
		// subDBIDs.
		final FormObject object = AddObject(table, _title, _name, FormObjectTypes.shelves, _holder, _dbIDs[0], _essential, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		object.subDBIDs = _dbIDs;
		object.subHolders = new LinearLayout[rows + 2];
		object.subInputs = new EditText[rows][size];
		object.subTotals = new TextView[rows];
		object.totals = new TextView[size];
		object.inputDBIDs = new String[rows * size];
		String[] heads = Support.SwitchString(Support.english, new String[]{"Shelf", "Pepsi", "Air", "Foreign", "Total", "Average"}, new String[]{"الرف", "بيبسي", "فراغ", "منتجات أخرى", "المجموع", "المعدل"});
		for (int i = 0; i < rows + 2; i++) {
			object.subHolders[i] = new LinearLayout(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Intermediate.formShelvesHeight);
			params.setMargins(0, Intermediate.formShelvesSpacing, 0, 0);
			table.addView(object.subHolders[i], params);
			// Shelf rows start hidden, so only the header and averages rows show until their
			// visibility is changed elsewhere.
			if (i > 0 && i <= rows) object.subHolders[i].setVisibility(View.GONE);
			for (int j = 0; j < size + 2; j++) {
				TextView cell;
				// Only shelf rows in input columns get number inputs; every other cell is a plain
				// label.
				if (i > 0 && i <= rows && j > 0 && j <= size) {
					cell = object.subInputs[i - 1][j - 1] = new EditText(activity);
					cell.setInputType(InputType.TYPE_CLASS_NUMBER);
					// Each input has its own data id, the column's id plus "_dummy_" and the
					// zero-based shelf; with a size of 3, shelf 2 column 1 is slot (2 - 1) * 3 + 0
					// = 3 of inputDBIDs with id _dbIDs[0] + "_dummy_1".
					object.inputDBIDs[(i - 1) * size + j - 1] = _dbIDs[j - 1] + "_dummy_" + (i - 1);
				} else cell = new TextView(activity);
				// Header cells take heads[j]; the first column numbers shelves from 1 and labels
				// the last row heads[5]; the last row's input columns become the totals cells and
				// the shelf rows' last column the row sums, while the last row's last cell stays
				// blank.
				if (i == 0) cell.setText(heads[j]);
				else if (j == 0) cell.setText(i > rows ? heads[5] : Integer.toString(i));
				else if (i > rows && j <= size) object.totals[j - 1] = cell;
				else if (j > size && i <= rows) object.subTotals[i - 1] = cell;
				cell.setGravity(Gravity.CENTER);
				cell.setTextColor(Intermediate.darkColor);
				object.subHolders[i].addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
		}
		for (int i = 0; i < rows; i++) {
			final int row = i;
			// Each watcher adds up its own row, e.g. 60, 30 and 10 give "100 %"; empty cells count
			// as 0, and text that does not parse is only logged.
			for (int j = 0; j < size; j++) object.subInputs[i][j].addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				public void afterTextChanged(Editable s) {
					try {
						int sum = 0;
						for (EditText input : object.subInputs[row]) if (! Support.IsEmptyText(input.getText().toString())) sum += Integer.parseInt(input.getText().toString());
						object.subTotals[row].setText(sum + " %");
					} catch (Exception e) {
						Support.Log("Shelf Sum Failed: ", e.toString());
					}
				}
			});
			// Saved cells are loaded after the watchers are attached, so the row sums are filled
			// in on load.
			for (int j = 0; j < size; j++) object.subInputs[i][j].setText(DataCenter.FetchData(id, object.inputDBIDs[i * size + j]));
		}
		for (int j = 0; j < size; j++) {
			// Column averages are read from the column ids themselves and shown with two decimals,
			// e.g. "33.333" becomes "33.33 %".
			String average = DataCenter.FetchData(id, _dbIDs[j]);
			if (! Support.IsEmptyText(average)) object.totals[j].setText(String.format("%.2f", Float.parseFloat(average)) + " %");
		}
		object.SetShelves();
		return object;
	}

	//SAVE and SUBMIT check every essential answer in order and the location lock, then write the report
	public void AddFinalControls() {
		LinearLayout row = new LinearLayout(activity);
		// The two buttons always go into the main container and share one row with equal weight.
		container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < 2; i++) {
			// i == 0 builds SAVE and i == 1 SUBMIT; each button captures its own flag and passes
			// it to GenerateReport.
			final boolean submit = i == 1;
			Button button = new Button(activity);
			if (submit) button.setText(Support.SwitchString(Support.english, "SUBMIT", "إرسال"));
			else button.setText(Support.SwitchString(Support.english, "SAVE", "حفظ"));
			button.setTextColor(Intermediate.whiteColor);
			button.setBackgroundColor(submit ? Intermediate.darkPrimaryColor : Intermediate.primaryColor);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Intermediate.formButtonHeight, 1);
			params.setMargins(Intermediate.formChoiceSpacing, Intermediate.formSplitterVerticalSpacing, Intermediate.formChoiceSpacing, Intermediate.formSplitterVerticalSpacing);
			row.addView(button, params);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// The report is generated only when Ready passes; any exception is logged.
						if (Ready()) DataCenter.GenerateReport(submit);
					} catch (Exception e) {
						Support.Log("Form Completion Failed: ", e.toString());
					}
				}
			});
		}
	}

	private boolean Ready() {
		// Stops at the first essential field whose FormObject.Ready is false; non-essential fields
		// are not checked.
		for (int i = 0, total = objects.size(); i < total; i++) {
			FormObject object = objects.get(i);
			if (object.essential && ! object.Ready()) return false;
		}
		// The location check runs only after every essential field passes, and it is skipped in
		// DataCenter.editMode.
		if (locationLocked && ! DataCenter.editMode) {
			Support.Alert(Support.SwitchString(Support.english, "Location has not been confirmed\nTake the shop sign photo at the shop", "لم يتم تأكيد الموقع\nإلتقط صورة لوحة المحل من المحل"));
			return false;
		}
		return true;
	}
}

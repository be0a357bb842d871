/*
 * A single form field bound to a value in DataCenter.dataSets under setID and dbID, with its kind
 * given by a FormObjectTypes code. Ready checks the stored value for that kind and alerts the user
 * when it is missing. Clear and Reset write both the store and the widget. The shelves kind holds
 * a grid of inputs: SetShelves must run first so typing is stored and totals update. UpdateShelves
 * averages each column over the first totalLimit rows, and Ready requires each counted sub-total
 * to read "100 %".
 */
package com.ralvatec.edge4;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvatec.edge4.Library.Support;

//a single form field with its data binding and validation
public class FormObject {
	public View object;
	public TextView[]subTotals;
	public TextView[]totals;
	public LinearLayout[]subHolders;
	public EditText[][]subInputs;
	public FormChoice choice;
	public int type;
	public int setID;
	public String dbID;
	public boolean essential;
	public boolean subEssential;
	public String [] inputDBIDs;
	public String [] subDBIDs;
	public int totalLimit = 0;
	
	//field title used in messages to the user
	private String title;
	
	
	public static int shelfSize = 3;
	public FormObject(View _object, String _title, int _type, int _setID, String _dbID, boolean _essential) {
		object = _object;
		title = _title;
		type = _type;
		setID = _setID;
		dbID = _dbID;
		essential = _essential;
		// subEssential keeps the constructor's value so FormReference can restore essential after
		// hiding sets it false.
		subEssential = _essential;
	}

	public boolean Ready() {
		boolean result = false;
		switch (type) {
		case FormObjectTypes.input:
			if (! Support.IsEmptyText(DataCenter.FetchData(setID, dbID))) result = true;
			else {
				if (Support.english) Support.Alert(title + " has not been specified");
				else Support.Alert("لم يتم تحديد " + title);
			} break;
		case FormObjectTypes.spinner:
		case FormObjectTypes.valueSelector:
			String data = DataCenter.FetchData(setID, dbID);
			if (! Support.IsEmptyText(data)) {
				if (type == FormObjectTypes.spinner) {
					// For a spinner, a stored "0" counts as not chosen.
					if (! data.equals("0")) result = true;
				} else if (type == FormObjectTypes.valueSelector) {
					if (! (data.equals(FormManager.listBlank) || data.equals(FormManager.listBlankAr))) result = true;
				}
			} if (! result) {
				if (Support.english) Support.Alert(title + " has not been set");
				else Support.Alert("لم يتم تحديد " + title);
			} break;
		case FormObjectTypes.choice:
			if (! Support.IsEmptyText(DataCenter.FetchData(setID, dbID))) result = true;
			else {
				if (Support.english) Support.Alert(title + " has not been set");
				else Support.Alert("لم يتم تحديد " + title);
			} break;
		case FormObjectTypes.image:
			if (! Support.IsEmptyText(DataCenter.FetchData(setID, dbID))) result = true;
			else {
				if (Support.english) Support.Alert(title + " has not been taken");
				else Support.Alert("لم يتم إلتقاط " + title);
			}
			break;
		case FormObjectTypes.shelves: {
			result = true;
			int z = 0;
			boolean stop = false;


			// First stage: every subDBIDs value in the store must be non-empty.
			while (z < subDBIDs.length && ! stop) {
				if (Support.IsEmptyText(DataCenter.dataSets.get(setID).get(subDBIDs[z]).toString())) {
					stop = true;
					result = false;
				} else z++;
			}
			if (result) {
				z = 0;
				stop = false;
				// Second stage: each sub-total within totalLimit must read exactly "100 %" after
				// trimming.
				while (z < subTotals.length && z < totalLimit && ! stop) {
					if (! subTotals[z].getText().toString().trim().equals("100 %")) {
						stop = true;
						result = false;
					} else z++;
				}
			}
			
			
			if (! result) {
				if (Support.english) Support.Dialog("Shelves Data Incomplete", "Total shelf values are not equal to 100%", "ok", "", null, null, true);
				else Support.Dialog("بيانات الرفوف غير مكتملة", "مجموع نسب الرفوف لا يساوي 100%", "إغلاق", "", null, null, true);
				// The break leaves the shelves block early, so the later field check and its
				// dialog are skipped.
				break;
			}
			
			result = true;
			for (int i = 0; i < totals.length; i++) {
				for (int j = 0; j < subInputs.length && j < totalLimit; j++) {
					// Third stage: subInputs is indexed row then column, so every column of each
					// counted row must be filled.
					if (Support.IsEmptyText(subInputs[j][i].getText().toString().trim())) result = false;
				}
			}
			
			if (! result) {
				if (Support.english) Support.Dialog("Shelves Data Incomplete", "Please ensure that all fields are filled out", "ok", "", null, null, true);
				else Support.Dialog("بيانات الرفوف غير مكتملة", "يرجى التأكد من أن جميع الخانات معبئة", "إغلاق", "", null, null, true);
				break;
			}

		} break;
		}
		return result;
	}
	
	public void Reset() {
		switch (type) {
		case FormObjectTypes.valueSelector:
			// Only a value selector has a reset state: "0" is stored and the widget is set to item
			// 1.
			DataCenter.dataSets.get(setID).put(dbID, "0");
			((Spinner)object).setSelection(1);
			break;
		}
	}
	
	public void Clear() {
		// Blanking the store first covers every kind; the value selector then overwrites it with
		// "0".
		DataCenter.dataSets.get(setID).put(dbID, "");
		switch (type) {
		case FormObjectTypes.input:
			((EditText)object).setText("");
			break;
		case FormObjectTypes.spinner:
			((Spinner)object).setSelection(0);
			break;
		case FormObjectTypes.valueSelector:
			DataCenter.dataSets.get(setID).put(dbID, "0");
			((Spinner)object).setSelection(1);
			break;
		case FormObjectTypes.choice:
			choice.Clear();
			break;
		case FormObjectTypes.image:
			((ImageView)object).setImageDrawable(Intermediate.formPlaceholderImage);
			break;
		case FormObjectTypes.shelves:
			for (int i = 0; i < subDBIDs.length; i++) DataCenter.dataSets.get(setID).put(subDBIDs[i], "");
			// Emptying the inputs fires the watchers from SetShelves, which also store "" under
			// their inputDBIDs.
			for (int i = 0; i < subInputs.length; i++) for (int j = 0; j < subInputs[i].length; j++) subInputs[i][j].setText("");
			break;
		}
	}
	
	
	public void SetShelves() {
		for (int i = 0; i < subInputs.length; i++) {
			// Inputs are numbered row by row, assuming each row is as long as row 0: with 4 per
			// row, row 2 column 1 maps to inputDBIDs[9].
			int subID = subInputs[0].length * i;
			for (int j = 0; j < subInputs[i].length; j++) {
				EditText finalInput = subInputs[i][j];
				final int finalID = j + subID;
				subInputs[i][j].addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					public void onTextChanged(CharSequence s, int start, int before, int count) {}

					public void afterTextChanged(Editable s) {
						DataCenter.dataSets.get(setID).put(inputDBIDs[finalID], finalInput.getText().toString());
					}
				});
			}
		}

		
		for (int i = 0; i < subTotals.length; i++) {
			subTotals[i].addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				// A sub-total change recomputes every column, and any error is logged instead of
				// thrown.
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						UpdateShelves();
					} catch (Exception e) {
						Support.Log("Shelves Sub-Total Update Failed: ", e.toString());
					}
				}

				public void afterTextChanged(Editable s) {	}
			});
		}
	}
	
	public void SetShelvesLimit(final int _limit) {
		Support.activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					totalLimit = _limit;
					// Index 0 and the last holder are never hidden; with 5 holders and limit 2,
					// holders 1 to 3 are hidden and then 1 and 2 are shown.
					for (int i = 1, total = subHolders.length - 1; i < total; i++) subHolders[i].setVisibility(View.GONE);
					// A limit past the last index throws here, and the exception is caught and
					// logged.
					for (int i = 1; i <= totalLimit; i++) subHolders[i].setVisibility(View.VISIBLE);
				} catch (Exception e) {
					Support.Log("Shelves Limit Setting Failed: ", e.toString());
				}
			}
		});
	}
	
	
	
	
	private void UpdateShelves() {
		try {
			for (int z = 0; z < totals.length; z++) {
				float value = 0;
				// Only the first totalLimit rows count toward a column.
				for (int x = 0; x < subInputs.length && x < totalLimit; x++) {
					String val = subInputs[x][z].getText().toString();
					
					if (! Support.IsEmptyText(val)) {
						value += Float.parseFloat(val);
					}
				}
				
				String finalVal;
				// The sum is divided by the limit, not by the filled count: with limit 2 and
				// values 80 and 100, the result is 90.0, shown as "90.00 %".
				if (totalLimit > 0) finalVal = Float.toString(value / totalLimit);
				else finalVal = "0";
				
				// A non-numeric input makes parseFloat throw, which ends the whole update, leaving
				// later columns unchanged.
				DataCenter.dataSets.get(setID).put(subDBIDs[z], finalVal);
				totals[z].setText(String.format("%.2f", Float.parseFloat(finalVal)) + " %");
			}
		} catch (Exception e) {
			Support.Log("Shelves Setting Failed: ", e.toString());
		}
	}
}

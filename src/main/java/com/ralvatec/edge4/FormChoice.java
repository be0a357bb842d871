/*
 * Clears two checkboxes, with checking true during the setChecked calls so code reading it can
 * tell.
 */
package com.ralvatec.edge4;

import android.widget.CheckBox;

public class FormChoice {
	public boolean checking = false;

	private CheckBox box1;
	private CheckBox box2;

	public FormChoice(CheckBox _box1, CheckBox _box2) {
		box1 = _box1;
		box2 = _box2;
	}


	public void Clear() {
		checking = true;
		box1.setChecked(false);
		box2.setChecked(false);
		checking = false;
	}
}

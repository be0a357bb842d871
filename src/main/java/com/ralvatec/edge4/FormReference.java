/*
 * Groups the form fields shown inside one holder layout, along with the holders and fields of
 * nested references. SetVisibility shows or hides the section on the UI thread. Hiding also hides
 * every nested holder and clears every field, marking each one not essential so Ready-based checks
 * can skip it. Showing restores essential on this reference's own fields, from subEssential, and
 * leaves nested holders and fields unchanged.
 */
package com.ralvatec.edge4;

import android.view.View;
import android.widget.LinearLayout;

import com.ralvatec.edge4.Library.Support;

import java.util.ArrayList;

public class FormReference {
	public LinearLayout holder;
	public ArrayList<LinearLayout> subHolders = new ArrayList<LinearLayout>();
	public ArrayList<FormObject> objects = new ArrayList<FormObject>();
	public ArrayList<FormObject> subObjects = new ArrayList<FormObject>();
	
	public void AddHolder(LinearLayout _holder) {
		AddHolder(_holder, false);
	} public void AddHolder(LinearLayout _holder, boolean _visible) {
		try {
			holder = _holder;
			if (_visible) holder.setVisibility(View.VISIBLE);
			else holder.setVisibility(View.GONE);
		} catch (Exception e) {
			Support.Log("From Reference Construction Failed: ", e.toString());
		}
	}
	
	public void SetVisibility(final boolean _show) {
		try {
			Support.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (_show) holder.setVisibility(View.VISIBLE);
						else {
							holder.setVisibility(View.GONE);
							for (int i = 0, total = subHolders.size(); i < total; i++) subHolders.get(i).setVisibility(View.GONE);
						}
						
						for (int i = 0, total = objects.size(); i < total; i++) {
							FormObject entity = objects.get(i);
							// Visible fields get back the essential flag they were created with.
							if (_show) entity.essential = entity.subEssential;
							else {
								entity.essential = false;
								entity.Clear();
							}
						}
						
						for (int i = 0, total = subObjects.size(); i < total; i++) {
							FormObject entity = subObjects.get(i);
							
							if (! _show) {
								entity.essential = false;
								entity.Clear();
							}
						}
					} catch (Exception e) {
						Support.Log("From Reference Sub-Set Visibility Failed: ", e.toString());
					}
				}
			});
		} catch (Exception e) {
			Support.Log("From Reference Set Visibility Failed: ", e.toString());
		}
	}
	
	public void SetSubReference(FormReference _sub) {
		subHolders.add(_sub.holder);
		// The nested reference's lists are copied as they are now, so holders or fields added to
		// it later are not seen here.
		for (int i = 0, total = _sub.subHolders.size(); i < total; i++) subHolders.add(_sub.subHolders.get(i));
		for (int i = 0, total = _sub.objects.size(); i < total; i++) subObjects.add(_sub.objects.get(i));
		for (int i = 0, total = _sub.subObjects.size(); i < total; i++) subObjects.add(_sub.subObjects.get(i));
	}
}

/*
 * Lists the owning ListChoiceDialog's items array as one text row per entry, reading the array on
 * every call so the list follows whatever the dialog holds.
 */
package com.calsazo.education.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

public final class OptionAdapter extends BaseAdapter {
	
	final ListChoiceDialog dialog ;
	
	public OptionAdapter(ListChoiceDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return dialog.items.length;
	}

	@Override
	public Object getItem(int position) {
		return dialog.items[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, and the dialog's click handler uses the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView.
		View layout = dialog.getLayoutInflater().inflate(R.layout.listview_dialog_item, null);
		TextView tv = (TextView) layout.findViewById(R.id.choicetv);
		tv.setText(dialog.items[position]);
		return layout;
	}

}

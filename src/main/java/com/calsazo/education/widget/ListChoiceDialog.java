/*
 * Shows a titled dialog that lists the given strings. Tapping a row reports its index to the
 * HistoryMenuCallback and closes the dialog, while the cancel text only closes it. OptionAdapter
 * reads the items array straight from this dialog, so items must be set before onCreate runs.
 */
package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

/**
 * 列表选择对话框
 */
public final class ListChoiceDialog extends Dialog implements View.OnClickListener , AdapterView.OnItemClickListener{
	
	private Context context;
	private String title;
	String[] items;
	private HistoryMenuCallback listener;
	
	public ListChoiceDialog(Context context, String title, String[] items , HistoryMenuCallback listener) {
		super(context, R.style.class_dialog);
		this.listener = listener;
		this.context = context;
		this.title = title;
		this.items = items;
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_dialog);
		TextView tv = (TextView) findViewById(R.id.title);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		tv.setText(title);
		ListView lv = (ListView) findViewById(R.id.dialog_lv);
		// The adapter reads this dialog's items array at bind time rather than a copy.
		lv.setAdapter(new OptionAdapter(this));
		lv.setOnItemClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The callback receives the position as an index into items and runs before the dialog is
		// dismissed.
		this.listener.onItemSelected(position);
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		this.dismiss();
	}

}

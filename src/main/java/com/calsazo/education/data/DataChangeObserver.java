/*
 * Watches content changes and, on each change, refreshes an attached cursor adapter and then
 * notifies a DataChangeListener; either target may stay unset.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.widget.SimpleCursorAdapter;

public final class DataChangeObserver extends ContentObserver{
	private DataChangeListener listener;
	private SimpleCursorAdapter adapter;
	private Context context;

	public DataChangeObserver(Context context) {
		// The Handler binds to the constructing thread's Looper, so onChange runs on that thread.
		super(new Handler());
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		if(adapter != null && context != null){
			adapter.notifyDataSetChanged();
		}
		if (listener != null) {
			listener.onDataChanged();
		}
	}

	public void setAdapter(SimpleCursorAdapter adapter) {
		this.adapter = adapter;
	}
	public void setListener(DataChangeListener dataChangeListener){
		listener = dataChangeListener;
	}

}

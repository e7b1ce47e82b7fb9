/*
 * ContentObserver that keeps the Context passed at construction and a BaseAdapter supplied later
 * through setAdapter.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.widget.BaseAdapter;

public class AdapterChangeObserver2 extends ContentObserver {

	private final String className = AdapterChangeObserver2.class.getName();
	private BaseAdapter adapter;
	private Context context;

	public final void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public AdapterChangeObserver2(Context context) {
		// new Handler() binds to the calling thread's Looper, so construct this on a thread that
		// has one, such as the main thread.
		super(new Handler());
		this.context = context;
	}

}

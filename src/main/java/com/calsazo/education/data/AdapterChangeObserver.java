/*
 * Forwards content changes to a pager adapter, posting on a Handler made on the thread that builds
 * the observer; after setAdapter each change makes the adapter refresh its pages.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class AdapterChangeObserver extends ContentObserver {

	private static final String TAG = AdapterChangeObserver.class.getName();
	private Context context;
	private android.support.v4.view.PagerAdapter adapter;

	/**
	 * Creates a content observer.
	 */
	public AdapterChangeObserver(Context context) {
		super(new Handler());
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		// A change that arrives before setAdapter is dropped.
		if (null != adapter && null != context) {
			adapter.notifyDataSetChanged();
		}
	}

	public final void setAdapter(android.support.v4.view.PagerAdapter adapter) {
		this.adapter = adapter;
	}
}

package com.calsazo.education.data;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All four callbacks have empty bodies, so avatar load events change nothing.
 */
final class ListImageLoadListener implements com.d.a.b.f.a_2 {
	ListImageLoadListener(InteractionStudyListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void b() {
	}

	public final void a(String imageUri, View view, Bitmap bitmap) {
	}

	public final void a(com.d.a.b.a.b failReason) {
	}

	public final void a() {
	}

	final InteractionStudyListAdapter adapter;
}

package com.calsazo.education.data;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All four callbacks have empty bodies, so load events for reply images change nothing.
 */
final class ReplyImageLoadListener implements com.d.a.b.f.a_2 {
	ReplyImageLoadListener(AnswerDetailAdapter adapter) {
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

	final AnswerDetailAdapter adapter;
}

package com.calsazo.education.data;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Writes into the holder captured at bind time. Only the callback carrying a bitmap acts, and a
 * null bitmap leaves the view unchanged.
 */
final class PicLoadListener implements com.d.a.b.f.a_2 {

    final CircleDetailAdapter adapter;
    final CircleViewHolder holder;

    PicLoadListener(CircleDetailAdapter adapter, CircleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(String uri, View view, Bitmap bitmap) {
        if (null != bitmap) {
            holder.replyPhotoView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void a(com.d.a.b.a.b reason) {
    }

    @Override
    public void b() {
    }
}

/*
 * Receives the result of CircleApi.checkGifType and opens a viewer for the stored URL. A true
 * result starts ShowGifActivity; false starts ShowImageActivity. Both intents carry the URL as
 * bitmap_url and set zhaopian to "0". The result is cast to Boolean and unboxed, so it must be a
 * non-null Boolean.
 */
package com.calsazo.education.data;

import android.content.Intent;

import com.calsazo.education.ShowGifActivity;
import com.calsazo.education.ShowImageActivity;
import com.calsazo.education.api.ApiListener;

final class OpenImageListener implements ApiListener {

    final CircleDetailAdapter adapter;
    final String url;

    OpenImageListener(CircleDetailAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }


    @Override
    public void onResult(Object message) {
        if ((Boolean) message) {
            Intent intent = new Intent(adapter.context, ShowGifActivity.class);
            intent.putExtra("bitmap_url", url);
            intent.putExtra("zhaopian", "0");
            adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.context, ShowImageActivity.class);
            intent.putExtra("bitmap_url", url);
            intent.putExtra("zhaopian", "0");
            adapter.context.startActivity(intent);
        }
    }

    @Override
    public void onError(Object message) {

    }
}

/*
 * Opens the post's single large photo, whose URL bindView took from one parsed image URL or,
 * failing that, from postPic. Like the other image listeners, it guards against fast clicks and
 * lets OpenImageListener pick the viewer.
 */
package com.calsazo.education.data;

import android.view.View;

import com.calsazo.education.api.CircleApi;
import com.calsazo.education.helper.AppUtils;

final class PhotoClickListener implements View.OnClickListener {

    final CircleDetailAdapter adapter;
    final String url;

    PhotoClickListener(CircleDetailAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isFastClickShort()) {
            CircleApi api = new CircleApi(adapter.context);
            api.setListener(new OpenImageListener(adapter, url));
            api.checkGifType(url);
        }
    }
}

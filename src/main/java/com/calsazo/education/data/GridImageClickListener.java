/*
 * Opens one image from the post's picture grid. After a fast-click guard it asks CircleApi to
 * check the URL's GIF type. OpenImageListener then starts the matching viewer with the same URL.
 */
package com.calsazo.education.data;

import android.view.View;

import com.calsazo.education.api.CircleApi;
import com.calsazo.education.helper.AppUtils;

final class GridImageClickListener implements View.OnClickListener {

    final CircleDetailAdapter adapter;
    final String url;

    GridImageClickListener(CircleDetailAdapter adapter, String url) {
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

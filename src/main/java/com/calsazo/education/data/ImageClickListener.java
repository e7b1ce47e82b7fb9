/*
 * Opens a reply's attached photo using its plain postPic URL. The steps match the grid listener: a
 * fast-click guard, a CircleApi type check, and OpenImageListener choosing the viewer from the
 * result.
 */
package com.calsazo.education.data;

import android.view.View;

import com.calsazo.education.api.CircleApi;
import com.calsazo.education.helper.AppUtils;

final class ImageClickListener implements View.OnClickListener {

    final CircleDetailAdapter adapter;
    final String url;

    ImageClickListener(CircleDetailAdapter adapter, String url) {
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

package com.calsazo.education;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Shows the help request's photo full screen: the local file when there is one, else its address.
 */
final class ImageClickListener implements View.OnClickListener {
    final SendHelpActivity activity;

    ImageClickListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putExtra("zhaopian", "0");
        intent.putExtra("bitmap_url", TextUtils.isEmpty(activity.localImagePath) ? activity.imageUrl
                : "file://" + activity.localImagePath);
        activity.startActivity(intent);
    }
}

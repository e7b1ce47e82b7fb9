/*
 * Click listener that shows the message captured at construction through ToastUtil.showMessage,
 * unless AppUtils.isFastClick reports the click as too fast.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.util.ToastUtil;

final class CircleDetailMessageClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final String message;

    CircleDetailMessageClickListener(CircleDetailActivity ctx, String content) {
        activity = ctx;
        message = content;
    }

    @Override
    public final void onClick(View view) {
        // A click dropped here shows nothing and is not queued for later.
        if (!com.calsazo.education.helper.AppUtils.isFastClick()) {
            ToastUtil.showMessage(activity, message);
        }
    }
}

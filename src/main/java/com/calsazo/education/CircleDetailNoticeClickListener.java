/*
 * Click listener that shows the captured message through ToastUtil.showMessage on each click,
 * skipping clicks for which AppUtils.isFastClick returns true.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.util.ToastUtil;

final class CircleDetailNoticeClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final String message;

    CircleDetailNoticeClickListener(CircleDetailActivity ctx, String content) {
        activity = ctx;
        message = content;
    }

    @Override
    public final void onClick(View view) {
        // A skipped click has no other effect.
        if (!com.calsazo.education.helper.AppUtils.isFastClick()) {
            ToastUtil.showMessage(activity, message);
        }
    }
}

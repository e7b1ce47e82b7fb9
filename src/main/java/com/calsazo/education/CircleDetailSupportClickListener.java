/*
 * Click listener that toggles support on the captured post for logged-in users and starts login
 * otherwise.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.CircleModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

/**
 * 对圈子发起支持、取消支持的点击事件
 */
final class CircleDetailSupportClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final CircleModel circleModel;

    CircleDetailSupportClickListener(CircleDetailActivity ctx, CircleModel cirModel) {
        activity = ctx;
        circleModel = cirModel;
    }

    @Override
    public final void onClick(View view) {
        if (AppPrefs.isLoggedIn(activity.context)) {
            // Passes the isSupport value the captured model holds at click time, which lets
            // toggleSupport decide whether to add or remove support.
            CircleDetailActivity.toggleSupport(activity, circleModel.postId, circleModel.isSupport);
        } else {
            ToastUtil.startLogin(activity.context, false, -1);
        }
    }
}

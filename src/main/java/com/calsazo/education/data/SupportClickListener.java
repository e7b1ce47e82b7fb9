/*
 * Toggles support on the header post. It first hands the row's count and heart views to the shared
 * circleModel. A logged-in user's change updates CircleDao and goes to CircleApi with the adapter
 * as listener; analytics events are logged before the local update. A signed-out user is sent to
 * login.
 */
package com.calsazo.education.data;

import android.view.View;

import com.calsazo.education.api.CircleApi;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

final class SupportClickListener implements View.OnClickListener {

    final CircleDetailAdapter adapter;
    final CircleViewHolder holder;

    SupportClickListener(CircleDetailAdapter adapter, CircleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.circleModel.heartTv = holder.upCountView;
        adapter.circleModel.heartIv = holder.upIcon;
        if (AppPrefs.isLoggedIn(adapter.context)) {
            String dbPostId = adapter.circleModel.postId;
            int isSupport = adapter.circleModel.isSupport;
            // newSupport is 0 when circleModel says 1, and 1 otherwise.
            int newSupport = isSupport == 1 ? 0 : 1;
            CircleModel model = CircleDao.findByPostId(adapter.context, dbPostId);
            // Proceeds only if the stored row exists and its flag differs from newSupport. For
            // example, circleModel 1 with stored 1 gives newSupport 0, so the toggle runs. With
            // stored 0 instead, both values are 0 and nothing happens.
            if (model != null && !(model.isSupport == 1 && newSupport == 1) && !(model.isSupport == 0 && newSupport == 0)) {
                if (model.isSupport == 1) {
                    MobclickAgent.onEvent(adapter.context, "Cir_UnFavour");
                    TCAgent.onEvent(adapter.context, "Cir_UnFavour");
                } else {
                    MobclickAgent.onEvent(adapter.context, "Cir_Favour");
                    TCAgent.onEvent(adapter.context, "Cir_Favour");

                }

                CircleDao.updateSupport(adapter.context, dbPostId, newSupport);
                // The count goes down when support is removed (newSupport 0) and up otherwise. The
                // API call receives the previous flag, not the new one.
                CircleDao.adjustCount(adapter.context, dbPostId, "postUpCount", newSupport == 0);

                CircleApi api = new CircleApi(adapter.context);
                api.setListener(adapter);
                api.supportTopic(dbPostId, isSupport);
            }
        } else {
            ToastUtil.startLogin(adapter.context, false, -1);
        }
    }
}

/*
 * Shows the number of followed teachers in the feed's top bar and makes the bar visible. Replies
 * are ignored when the fragment has detached or the model or its result is missing, and errors are
 * ignored as well.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.TotalFollowedTeacherModel;

/**
 * The number of teachers the student follows, shown in the feed's top bar.
 */
final class TotalFollowListener implements ApiListener {

    final LearnCircleDynamicFragment fragment;

    TotalFollowListener(LearnCircleDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        TotalFollowedTeacherModel model = (TotalFollowedTeacherModel) result;
        if (fragment.getActivity() == null || model == null || model.result == null) {
            return;
        }
        // A total of 5, for example, reads 我关注的老师（5）.
        fragment.topFollowText.setText("我关注的老师（" + model.result.total + "）");
        // topLayout and setFollowingCount are reached through the class, not through this fragment
        // instance.
        LearnCircleDynamicFragment.topLayout.setVisibility(View.VISIBLE);
        LearnCircleDynamicFragment.setFollowingCount(model.result.total);
    }

    @Override
    public void onError(Object error) {
    }
}

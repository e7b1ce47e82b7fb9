/*
 * Click listener that toggles the like state of the captured teacher dynamic.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.DynamicTeacherDetailMo;

/**
 * 点击点赞或取消点赞
 */
final class DynamicTeacherDetailVoteClickListener implements View.OnClickListener {
    final DynamicTeacherDetailActivity activity;
    final DynamicTeacherDetailMo dynamicDetail;

    DynamicTeacherDetailVoteClickListener(DynamicTeacherDetailActivity ctx, DynamicTeacherDetailMo detail) {
        activity = ctx;
        dynamicDetail = detail;
    }

    @Override
    public final void onClick(View view) {
        // The choice rests on canUpVote as it stands at click time. Both calls receive the
        // activity's context and callback so the result reaches the activity.
        if (dynamicDetail.canUpVote) {
            DynamicTeacherDetailActivity.upVote(activity, dynamicDetail, activity.context, activity.callback);
        } else {
            DynamicTeacherDetailActivity.cancelUpVote(activity, dynamicDetail, activity.context, activity.callback);
        }
    }
}

/*
 * Handles the topic-list response for one reply id. On success it counts local rows with that
 * replyId to set header visibility, reloads the circle model from CircleDao and passes it to the
 * adapter, then shows the header, input view and replies loader in that order. On an error
 * carrying a TopicListModel it shows the model's message and closes the activity.
 */
package com.calsazo.education;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.calsazo.education.data.CircleDao;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.util.ToastUtil;

/**
 * 回贴列表信息回调接口
 */
final class CircleDetailTopicCallback implements com.calsazo.education.api.ApiListener {
    final CircleDetailActivity activity;
    final String replyId;

    CircleDetailTopicCallback(CircleDetailActivity ctx, String id) {
        activity = ctx;
        replyId = id;
    }

    @Override
    public final void onResult(Object result) {
        if (result instanceof TopicListModel) {
            Context context = activity.context;
            String id = this.replyId;
            int count;
            // 本地回复数，无 context 时为 -1
            if (context == null) {
                count = -1;
            } else {
                Cursor cursor = context.getContentResolver()
                        .query(CircleModel.Columns.URI, null, "(replyId = ?)", new String[]{String.valueOf(id)}, null);
                count = cursor.getCount();
                if (cursor != null) {
                    cursor.close();
                }
            }
            // A count of 0 hides the header. Any other count shows it, including -1 when there is
            // no context.
            if (activity.headerView != null) {
                if (count == 0) {
                    activity.headerView.setVisibility(View.GONE);
                } else {
                    activity.headerView.setVisibility(View.VISIBLE);
                }
            }
            // May return null. In that case currentPostId keeps its previous value, but null is
            // still passed to the adapter and to showHeader.
            activity.circleModel = CircleDao.findByPostId(activity, replyId);
            if (activity.detailAdapter != null) {
                activity.detailAdapter.setCircleModel(activity.circleModel);
            }
            if (activity.circleModel != null) {
                activity.currentPostId = activity.circleModel.postId;
            }
            // The header, the input view and the replies loader are all set up after circleModel
            // has been replaced.
            CircleDetailActivity.showHeader(activity, activity.circleModel);
            activity.initInputView();
            activity.initRepliesLoader();
        }
    }

    @Override
    public final void onError(Object error) {
        if (error instanceof TopicListModel) {
            TopicListModel topicModel = (TopicListModel) error;
            ToastUtil.show(activity.context, topicModel.msg);
            activity.finish();
        }
    }
}

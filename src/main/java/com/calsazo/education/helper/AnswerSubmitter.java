package com.calsazo.education.helper;

import android.content.Context;

import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TopicApi;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.ConfirmListener;

/**
 * Accepts an answer after the user confirms: /api/studytopic/accept with the current user and the
 * answer's id. On the answer detail its adapter takes the result; elsewhere the screen, when it
 * listens for API results.
 */
public final class AnswerSubmitter implements ConfirmListener {
    private final Context context;
    private final String answerId;

    /**
     * @param context the screen asking
     * @param type "1": accept
     * @param answerId the id of the answer accepted
     */
    public AnswerSubmitter(Context context, String type, String answerId) {
        this.context = context;
        this.answerId = answerId;
    }

    public final void submit() {
        new ConfirmDialog(context, "取消", "采纳", "确定采纳这个回答吗？", this).show();
    }

    @Override
    public final void onConfirm() {
        TopicApi api = new TopicApi(context);
        if (context instanceof AnswerDetailActivity) {
            api.setListener(((AnswerDetailActivity) context).detailFragment.adapter);
        } else if (context instanceof ApiListener) {
            api.setListener((ApiListener) context);
        }
        api.acceptTopic(AppPrefs.getUserId(context), answerId);
    }

    @Override
    public final void onCancel() {
    }
}

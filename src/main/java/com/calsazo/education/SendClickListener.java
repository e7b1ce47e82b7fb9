/*
 * Checks that a grade and a subject were chosen, then stores the trimmed description on the
 * activity and sends the help request.
 */
package com.calsazo.education;

import android.text.TextUtils;
import android.view.View;

import com.calsazo.util.ToastUtil;

/**
 * The send button of SendHelpActivity: sends the description with the chosen grade and subject.
 */
final class SendClickListener implements View.OnClickListener {
    final SendHelpActivity activity;

    SendClickListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only the grade and subject are required. An empty description is still sent.
        if (TextUtils.isEmpty(activity.gradeId) || TextUtils.isEmpty(activity.subjectId)) {
            ToastUtil.show(activity, "请选择年级和科目");
            return;
        }
        // The description is stored on the activity because sendHelpRequest receives only the
        // activity.
        activity.description = activity.descriptionEdit.getText().toString().trim();
        SendHelpActivity.sendHelpRequest(activity);
    }
}

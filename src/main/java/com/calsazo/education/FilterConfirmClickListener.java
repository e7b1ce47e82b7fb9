/*
 * Confirms the grade, subject and reply-status filter chosen in GradeSubjectActivity. It compares
 * the pending choice with the saved preferences and records whether it changed. It then saves the
 * new values and adapter positions, and logs an analytics event when the screen was opened with
 * the answer_earn_filter extra. Finally it returns RESULT_OK with filter=true and closes the
 * screen.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsazo.education.helper.AppUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

final class FilterConfirmClickListener implements View.OnClickListener {

    final GradeSubjectActivity activity;

    FilterConfirmClickListener(GradeSubjectActivity gradeSubjectActivity) {
        this.activity = gradeSubjectActivity;
    }

    @Override
    public final void onClick(View view) {
        // The body runs only when AppUtils.isFastClick returns false; otherwise the tap is
        // ignored.
        if (!AppUtils.isFastClick()){
            String preGrade = activity.prefs.getString("grade", "0");
            String preSubject = activity.prefs.getString("subject", "0");
            String preReplyStatus = activity.prefs.getString("replystatus", "0");
            // The stored defaults are "0", so when nothing was saved yet the filter counts as
            // unchanged only if all three current values are "0".
            if (preGrade.equals(activity.gradeId) && preSubject.equals(activity.subjectId) && preReplyStatus.equals(activity.answerState)){

                activity.prefsEditor.putString("filterchange", "notchange");//表示过滤条件没有改变
            } else {

                activity.prefsEditor.putString("filterchange", "change");//表示过滤条件改变了
            }
            activity.prefsEditor.putString("grade", activity.gradeId);
            activity.prefsEditor.putString("subject", activity.subjectId);
            activity.prefsEditor.putString("replystatus", activity.answerState);
            activity.prefsEditor.putString("filter", "true");
            activity.prefsEditor.putString("answerState", activity.answerState);
            activity.prefsEditor.putInt("gradePosition2", activity.gradeAdapter.getSelectedPosition());
            activity.prefsEditor.putInt("subjectPosition2", activity.subjectAdapter.getSelectedPosition());
            // commit writes synchronously, so the values are stored before the result is set and
            // the screen finishes.
            activity.prefsEditor.commit();
            Intent intent = activity.getIntent();
            if (intent != null && intent.hasExtra("answer_earn_filter")) {

                MobclickAgent.onEvent(activity, "Pre_Filter_Done");
                TCAgent.onEvent(activity, "Pre_Filter_Done");
                // Removing the extra keeps the event from being logged a second time for the same
                // Intent.
                intent.removeExtra("answer_earn_filter");
            }

            Intent data = new Intent();
            data.putExtra("filter", "true");
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }


    }
}

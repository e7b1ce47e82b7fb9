/*
 * Confirms the grade and subject picker. It checks that both picks are in range, copies the picked
 * grade's id and the subject's id and name into the activity, and writes the pair into the
 * chosen-object text. It then enables the send button and closes the dialog. The two indexes are
 * set by the grade and subject item click listeners.
 */
package com.calsazo.education;

import android.view.View;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.util.ToastUtil;

/**
 * Takes the picked grade and subject, shows them and lets the request be sent.
 */
final class HelpDialogConfirmListener implements View.OnClickListener {
    final SendHelpActivity activity;

    HelpDialogConfirmListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // An index of -1 means nothing is picked. The subject index is checked against the current
        // adapter's size because a grade change can swap in a shorter subject list.
        if (activity.gradeIndex < 0 || activity.subjectIndex < 0
                || activity.subjectIndex >= activity.subjectAdapter.items.size()) {
            ToastUtil.show(activity, "请选择年级和科目");
            return;
        }
        GradeItem grade = activity.gradeAdapter.grades.get(activity.gradeIndex);
        SubjectItem subject = activity.subjectAdapter.items.get(activity.subjectIndex);
        activity.gradeId = grade._id;
        activity.subjectId = subject.subjectId;
        activity.selectedSubjectName = subject.name;
        activity.selectObjectText.setText(grade.name + " " + subject.name);
        // Send stays unclickable until a pair has been confirmed; this enables it and swaps in the
        // active background.
        activity.sendButton.setClickable(true);
        activity.sendButton.setBackgroundResource(R.drawable.radius_yellow_style);
        activity.dialog.dismiss();
    }
}

/*
 * Selects the third reply-status option: the answer layout gets the yellow background with both of
 * its texts white, and the other two buttons go back to grey text on btn_.
 */
package com.calsazo.education;

import android.graphics.Color;
import android.view.View;

import cc.senior.oe.st.edy.R;

final class ReplyStatusTwoClickListener implements View.OnClickListener {

    final GradeSubjectActivity activity;

    ReplyStatusTwoClickListener(GradeSubjectActivity gradeSubjectActivity) {
        this.activity = gradeSubjectActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectAllButton.setTextColor(Color.rgb(119,119,119));
        activity.answerCountButton.setTextColor(Color.rgb(119,119,119));

        activity.longAnswerText.setTextColor(Color.WHITE);
        activity.moreScoreText.setTextColor(Color.WHITE);
        activity.answerLayout.setBackgroundResource(R.drawable.radius_yellow_style);
        activity.selectAllButton.setBackgroundResource(R.drawable.btn_);
        activity.answerCountButton.setBackgroundResource(R.drawable.btn_);
        // "2" is saved only when the filter is confirmed, and a different saved value then marks
        // the filter as changed.
        activity.answerState = "2";
    }
}

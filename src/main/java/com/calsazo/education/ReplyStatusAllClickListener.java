/*
 * Selects the first of three reply-status options in GradeSubjectActivity: selectAllButton turns
 * white on the yellow background, while the other two options go back to btn_ with grey text and a
 * red moreScoreText.
 */
package com.calsazo.education;

import android.graphics.Color;
import android.view.View;

import cc.senior.oe.st.edy.R;

final class ReplyStatusAllClickListener implements View.OnClickListener {

    final GradeSubjectActivity activity;

    ReplyStatusAllClickListener(GradeSubjectActivity gradeSubjectActivity) {
        this.activity = gradeSubjectActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectAllButton.setTextColor(Color.WHITE);
        activity.answerCountButton.setTextColor(Color.rgb(119,119,119));
        activity.longAnswerText.setTextColor(Color.rgb(119,119,119));
        activity.moreScoreText.setTextColor(Color.rgb(248, 97, 97));

        activity.selectAllButton.setBackgroundResource(R.drawable.radius_yellow_style);
        activity.answerCountButton.setBackgroundResource(R.drawable.btn_);
        activity.answerLayout.setBackgroundResource(R.drawable.btn_);

        // "0" is also the default FilterConfirmClickListener uses when reading the saved
        // replystatus.
        activity.answerState = "0";
    }
}

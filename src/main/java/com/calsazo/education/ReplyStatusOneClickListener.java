/*
 * Selects the second reply-status option: answerCountButton turns white on the yellow background,
 * while selectAllButton and the answer layout go back to grey text on btn_ and moreScoreText stays
 * red.
 */
package com.calsazo.education;

import android.graphics.Color;
import android.view.View;

import cc.senior.oe.st.edy.R;

final class ReplyStatusOneClickListener implements View.OnClickListener {

    final GradeSubjectActivity activity;

    ReplyStatusOneClickListener(GradeSubjectActivity gradeSubjectActivity) {
        this.activity = gradeSubjectActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.longAnswerText.setTextColor(Color.rgb(119,119,119));
        activity.moreScoreText.setTextColor(Color.rgb(248, 97, 97));

        activity.selectAllButton.setTextColor(Color.rgb(119,119,119));
        activity.answerCountButton.setTextColor(Color.WHITE);

        activity.answerCountButton.setBackgroundResource(R.drawable.radius_yellow_style);
        activity.selectAllButton.setBackgroundResource(R.drawable.btn_);
        activity.answerLayout.setBackgroundResource(R.drawable.btn_);
        // "1" lives only on the activity until FilterConfirmClickListener saves it under
        // replystatus and answerState.
        activity.answerState = "1";
    }
}

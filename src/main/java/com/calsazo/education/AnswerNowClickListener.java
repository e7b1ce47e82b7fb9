package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/**
 * "立即回答" on an empty my-answers list: opens the questions others ask.
 */
final class AnswerNowClickListener implements View.OnClickListener {
    final MyAnswerListActivity activity;

    AnswerNowClickListener(MyAnswerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, AnswerEarnScoresActivity.class));
    }
}

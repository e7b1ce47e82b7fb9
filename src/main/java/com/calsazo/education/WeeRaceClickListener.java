package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/**
 * "参加" on the empty my-answers screen: opens the questions others ask, in place of this screen.
 */
final class WeeRaceClickListener implements View.OnClickListener {
    final MyAnswerEmptyActivity activity;

    WeeRaceClickListener(MyAnswerEmptyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, AnswerEarnScoresActivity.class));
        activity.finish();
    }
}

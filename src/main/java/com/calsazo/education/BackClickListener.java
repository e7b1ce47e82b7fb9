/*
 * Closes the answer-to-earn page when its back button is clicked, by finishing the activity it was
 * given.
 */
package com.calsazo.education;

import android.view.View;

/**
 * The back button closes the answer-to-earn page.
 */
final class BackClickListener implements View.OnClickListener {

    final AnswerEarnScoreWebViewActivity activity;

    BackClickListener(AnswerEarnScoreWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

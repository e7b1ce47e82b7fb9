package com.calsazo.education;

import android.view.View;

/**
 * The current answer has no exercise-book explanations: their bar is hidden.
 */
final class ShowAudioLayoutRunnable implements Runnable {
    final ResultActivity activity;

    ShowAudioLayoutRunnable(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.audioExerciseLayout.setVisibility(View.GONE);
    }
}

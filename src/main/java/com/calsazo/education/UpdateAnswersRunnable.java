package com.calsazo.education;

/**
 * Answers are shown: the menu button replaces the text button.
 */
final class UpdateAnswersRunnable implements Runnable {
    final ResultActivity activity;

    UpdateAnswersRunnable(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showRightButton = true;
        activity.updateRightButtons();
    }
}

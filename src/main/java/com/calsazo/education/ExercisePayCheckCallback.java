package com.calsazo.education;

/**
 * An exercise book: paid tells the page, else the balance purchase.
 */
final class ExercisePayCheckCallback extends PayCheckCallback {

    ExercisePayCheckCallback(ResultActivity activity) {
        super(activity);
    }

    @Override
    final void onChecked(boolean paid) {
        if (paid) {
            ResultActivity.notifyExercisePaid(activity, true);
        } else {
            ResultActivity.showChargeDialog(activity);
        }
    }
}

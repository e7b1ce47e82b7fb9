/*
 * Fills ResultActivity's exercise-book strip from an AnswerInfo holder. With no exercise books it
 * hides the strip. Otherwise it sets the book and comment counts, shows the strip and makes a tap
 * open the question's books.
 */
package com.calsazo.education;

import android.view.View;

/**
 * Shows the current answer's exercise-book explanations: how many books and comments; a tap opens
 * the books.
 */
final class NotifyAnswerRunnable implements Runnable {
    final ResultActivity activity;
    final AnswerInfo holder;

    NotifyAnswerRunnable(ResultActivity activity, AnswerInfo holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder.exerciseCount == 0) {
            activity.audioExerciseLayout.setVisibility(View.GONE);
            return;
        }
        activity.audioSetText.setText(holder.exerciseCount + "套练习册有讲解");
        activity.audioEvaluationText.setText(holder.commentCount + "条评价");
        activity.audioExerciseLayout.setVisibility(View.VISIBLE);
        // A new listener is set on each run and captures this holder, so a tap uses this holder's
        // questionId.
        activity.audioExerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultActivity.openOwnedExerciseBook(activity, holder.questionId);
            }
        });
    }
}

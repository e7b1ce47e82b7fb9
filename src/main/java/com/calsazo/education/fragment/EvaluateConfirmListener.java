package com.calsazo.education.fragment;

import android.view.View;

/**
 * Sends the stars and text for the course-ware named by the screen's "course_ware_id" extra.
 */
final class EvaluateConfirmListener implements View.OnClickListener {

    final EvaluateFragment fragment;

    EvaluateConfirmListener(EvaluateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String courseWareId = fragment.getActivity().getIntent().getStringExtra("course_ware_id");
        fragment.submitEvaluate(courseWareId, fragment.contentEdit.getText().toString(),
                String.valueOf((int) fragment.ratingBar.getRating()));
    }
}

/*
 * Handles a tap in the subject grid: it marks that subject as selected, redraws the grid and
 * stores its subjectId, which FilterConfirmClickListener later saves.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.helper.Logger;

final class SubjectItemClickListener implements AdapterView.OnItemClickListener {

    final GradeSubjectActivity activity;

    SubjectItemClickListener(GradeSubjectActivity gradeSubjectActivity) {
        this.activity = gradeSubjectActivity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, View view,
                           final int position, long id) {
        activity.subjectAdapter.setSelectedPosition(position);
        activity.subjectAdapter.notifyDataSetInvalidated();
        // The lookup uses the adapter's current items, which GradeItemClickListener replaces
        // whenever the grade changes.
        activity.subjectId = activity.subjectAdapter.items.get(position).subjectId;
        Logger.e("", "getSubjectValue is " + activity.subjectId);
    }
}

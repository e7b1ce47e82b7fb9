/*
 * Handles a tap in the grade list. It marks the tapped grade as selected, rebuilds the subject
 * grid with a new SubjectAdapter whose first subject is preselected, and stores the grade id and
 * that first subject id on the activity.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.adapter.SubjectAdapter;
import com.calsazo.education.helper.Logger;

final class GradeItemClickListener implements AdapterView.OnItemClickListener {

    final GradeSubjectActivity activity;

    GradeItemClickListener(GradeSubjectActivity gradeSubjectActivity) {
        this.activity = gradeSubjectActivity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, View view,
                           final int position, long id) {
        activity.gradeAdapter.setSelectedPosition(position);
        activity.gradeAdapter.notifyDataSetInvalidated();
        activity.subjectAdapter = new SubjectAdapter(activity);
        // Position 1 gets the shorter subject list when it isn't empty. Every other case gets the
        // full list.
        if (position == 1 && !activity.shortSubjects.isEmpty()) {
            activity.subjectAdapter.setSubjects(activity.shortSubjects);
            activity.subjectGrid.setAdapter(activity.subjectAdapter);
            activity.subjectAdapter.setSelectedPosition(0);
        } else {
            activity.subjectAdapter.setSubjects(activity.allSubjects);
            activity.subjectGrid.setAdapter(activity.subjectAdapter);
            activity.subjectAdapter.setSelectedPosition(0);
        }
        // gradeId comes from the tapped position. subjectId is reset to the first subject of the
        // new list, matching the selection set above, so a grade change drops any earlier subject
        // choice.
        activity.gradeId = activity.gradeAdapter.grades.get(position)._id;
        activity.subjectId = activity.subjectAdapter.items.get(0).subjectId;
        Logger.e("", "getGradeValue is " + activity.gradeId);
    }
}

/*
 * Handles a tap in the grade grid: it records and highlights the grade, then rebuilds the subject
 * grid with a fresh adapter. That adapter holds topSubjects for the first grade and allSubjects
 * for any other. A subject index that no longer fits the new list is cleared to -1, so the confirm
 * listener asks for a new pick.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calsazo.education.adapter.SubjectAdapter;

/**
 * A grade picked in the help picker: 小学 (index 0) offers only the first three subjects.
 */
final class HelpGradeItemClickListener implements AdapterView.OnItemClickListener {
    final SendHelpActivity activity;
    final GridView subjectGrid;

    HelpGradeItemClickListener(SendHelpActivity activity, GridView subjectGrid) {
        this.activity = activity;
        this.subjectGrid = subjectGrid;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.gradeIndex = position;
        activity.gradeAdapter.setSelectedPosition(position);
        activity.gradeAdapter.notifyDataSetChanged();
        activity.subjectAdapter = new SubjectAdapter(activity);
        activity.subjectAdapter.setSubjects(position == 0 ? activity.topSubjects : activity.allSubjects);
        // For example, subject 5 picked under a later grade, then grade 0 chosen with a three-item
        // list: 5 >= 3, so the pick is dropped.
        if (activity.subjectIndex >= activity.subjectAdapter.items.size()) {
            activity.subjectIndex = -1;
        }
        activity.subjectAdapter.setSelectedPosition(activity.subjectIndex);
        subjectGrid.setAdapter(activity.subjectAdapter);
    }
}

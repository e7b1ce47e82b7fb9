/*
 * Records the tapped subject's position in the activity, where the confirm listener reads it, and
 * redraws the subject grid so the highlight moves.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

/**
 * A subject picked in the help picker.
 */
final class HelpSubjectItemClickListener implements AdapterView.OnItemClickListener {
    final SendHelpActivity activity;

    HelpSubjectItemClickListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.subjectIndex = position;
        activity.subjectAdapter.setSelectedPosition(position);
        activity.subjectAdapter.notifyDataSetChanged();
    }
}

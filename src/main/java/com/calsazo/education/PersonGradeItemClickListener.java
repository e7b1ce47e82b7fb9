package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;

/**
 * A grade tapped in the profile completion's grade dialog: it is marked and held until the dialog
 * is confirmed.
 */
final class PersonGradeItemClickListener implements AdapterView.OnItemClickListener {
    final PersonSetMsgActivity activity;
    final ArrayList<GradeItem> items;

    PersonGradeItemClickListener(PersonSetMsgActivity activity, ArrayList<GradeItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.gradeIndex = position;
        activity.grade = items.get(position).name;
        activity.gradeAdapter.setSelectedPosition(position);
        activity.gradeAdapter.notifyDataSetChanged();
    }
}

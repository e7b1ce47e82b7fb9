/*
 * Pops up a full-width panel with two grids, one of grade names and one of subject names, each
 * highlighting one chosen cell. The constructor copies the names out of the model lists in order,
 * so a grid position is also the index into grades or subjects when a tap is reported. A tap moves
 * the highlight even with no listener set. The listener, set afterwards through setFilterListener,
 * gets the tapped item's name, position and id. When a listener is set, the OK button leaves
 * closing the window to it.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;

import java.util.ArrayList;

/**
 * 年级学科筛选弹窗
 * Two grids, grades and subjects, each with one checked cell. Every tap is reported at once; the
 * OK button reports onFilterDismiss.
 */
public final class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private final ArrayList<GradeItem> grades;
    private final ArrayList<SubjectItem> subjects;
    /**
     * Not final because it is set after construction; the click handlers read it at tap time, so
     * taps before setFilterListener are only shown, not reported.
     */
    private FilterListener listener;

    public FilterPopupWindow(View contentView, Activity activity, ArrayList<GradeItem> grades,
            ArrayList<SubjectItem> subjects, int gradeIndex, int subjectIndex) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.grades = grades;
        this.subjects = subjects;

        ArrayList<String> gradeNames = new ArrayList<String>();
        for (GradeItem grade : grades) {
            gradeNames.add(grade.name);
        }
        ArrayList<String> subjectNames = new ArrayList<String>();
        for (SubjectItem subject : subjects) {
            subjectNames.add(subject.name);
        }
        // The start indices become the highlighted cells; an index outside the list, such as -1,
        // highlights nothing.
        final CellAdapter gradeAdapter = new CellAdapter(activity, gradeNames, gradeIndex);
        final CellAdapter subjectAdapter = new CellAdapter(activity, subjectNames, subjectIndex);
        GridView gradeGrid = (GridView) contentView.findViewById(R.id.filter_grade_grid);
        GridView subjectGrid = (GridView) contentView.findViewById(R.id.filter_subject_grid);
        gradeGrid.setAdapter(gradeAdapter);
        subjectGrid.setAdapter(subjectAdapter);
        gradeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves before the listener check, so it updates even when no
                // listener is set.
                gradeAdapter.select(position);
                if (listener != null) {
                    GradeItem grade = FilterPopupWindow.this.grades.get(position);
                    listener.onGradeSelected(grade.name, position, grade._id);
                }
            }
        });
        subjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subjectAdapter.select(position);
                if (listener != null) {
                    SubjectItem subject = FilterPopupWindow.this.subjects.get(position);
                    listener.onSubjectSelected(subject.name, position, subject.subjectId);
                }
            }
        });
        Button okButton = (Button) contentView.findViewById(R.id.filter_ok);
        okButton.setOnClickListener(this);
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With a listener the window stays open here and onFilterDismiss is called instead;
        // without one the window closes itself.
        if (listener != null) {
            listener.onFilterDismiss();
        } else {
            dismiss();
        }
    }

    /**
     * Text cells; the selected one is drawn in the highlight colour.
     */
    private static final class CellAdapter extends BaseAdapter {
        private final Activity activity;
        private final ArrayList<String> names;
        /**
         * Position drawn highlighted; it changes only through select, which redraws the grid.
         */
        private int selected;

        CellAdapter(Activity activity, ArrayList<String> names, int selected) {
            this.activity = activity;
            this.names = names;
            this.selected = selected;
        }

        void select(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is; only a new one gets centring and vertical
            // padding.
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(activity);
                cell.setGravity(Gravity.CENTER);
                // Eight density-independent pixels, truncated to whole pixels: at density 1.5 this
                // is 12, at 2.0 it is 16.
                int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
                cell.setPadding(0, pad, 0, pad);
            }
            cell.setText(names.get(position));
            // The colour is set on every bind, since a recycled cell may still carry the highlight
            // of another position.
            cell.setTextColor(activity.getResources().getColor(
                    position == selected ? R.color.yellow_publish : R.color.create_dynamic_grade));
            return cell;
        }
    }
}

/*
 * Shows SubjectItem names in select_grade_science_item rows and highlights the one at
 * selectedPosition in white text on a yellow rounded background. setSubjects replaces the whole
 * list and refreshes the view. setSelectedPosition does not refresh, so callers must call
 * notifyDataSetChanged after changing the selection.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.SubjectItem;

import java.util.ArrayList;

/**
 * 选择科目的adapter
 */
public final class SubjectAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    /** -1 highlights nothing. */
    private int selectedPosition = -1;

    /**
     * The field is public and may be replaced directly; setSubjects puts an empty list in place of
     * null so that getCount never meets a null.
     */
    public ArrayList<SubjectItem> items = new ArrayList<SubjectItem>();

    public SubjectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public final void setSubjects(ArrayList<SubjectItem> subjects) {
        items = subjects != null ? subjects : new ArrayList<SubjectItem>();
        notifyDataSetChanged();
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the layout params written on the row's root are
            // not applied from a parent.
            convertView = inflater.inflate(R.layout.select_grade_science_item, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.wee_selected_item);
        View itemLayout = convertView.findViewById(R.id.layout);
        nameView.setText(items.get(position).name);
        // Both branches set the text colour and the background, because a recycled row may carry
        // the previous highlight.
        if (selectedPosition == position) {
            nameView.setTextColor(context.getResources().getColor(R.color.W1));
            itemLayout.setBackgroundResource(R.drawable.radius_yellow_style);
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.G2));
            itemLayout.setBackgroundResource(R.color.W1);
        }
        return convertView;
    }
}

/*
 * Adapter over the comment items of one exercise book. Each row shows the commenter's login name,
 * the text and the create time. setData swaps the list without notifying, so the caller must call
 * notifyDataSetChanged itself. getData returns the live list, so changes made through it show on
 * the next refresh.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.EvaluateListItem;

import java.util.ArrayList;

/**
 * The comments of an exercise book: who, what, when.
 */
public class ExerciseEvaluateAdapter extends BaseAdapter {

    final Context context;
    final String exercisesId;
    private ArrayList<EvaluateListItem> data = new ArrayList<EvaluateListItem>();

    public ExerciseEvaluateAdapter(Context context, String exercisesId) {
        this.context = context;
        this.exercisesId = exercisesId;
    }

    public final void setData(ArrayList<EvaluateListItem> data) {
        // Null becomes an empty list, and the view is not refreshed here.
        this.data = data != null ? data : new ArrayList<EvaluateListItem>();
    }

    public final ArrayList<EvaluateListItem> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All three texts are set again on a recycled row, so nothing from its earlier item stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_list_item, parent, false);
        }
        EvaluateListItem item = data.get(position);
        ((TextView) convertView.findViewById(R.id.evaluate_person)).setText(item.user_loginname);
        ((TextView) convertView.findViewById(R.id.evaluate_content)).setText(item.content);
        ((TextView) convertView.findViewById(R.id.evaluate_time)).setText(item.create_time);
        return convertView;
    }
}

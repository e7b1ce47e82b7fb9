/*
 * Adapter over the exercise list passed in, with one row per exercise labelled by its 1-based
 * position. It also keeps a set of explanation ids reported through addComment. The set only
 * grows, and each new id triggers a redraw.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.ExercisesListMsg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The exercises of a book page, numbered; keeps the explanations rated on this page.
 */
public class CommentAdapter extends BaseAdapter {

    final Context context;
    final List<ExercisesListMsg> exercises;
    final HashSet<String> commented = new HashSet<String>();

    public CommentAdapter(Context context, List<ExercisesListMsg> exercises) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
        // reference.
        this.exercises = exercises != null ? exercises : new ArrayList<ExercisesListMsg>();
    }

    /** An explanation of this book was rated good. */
    public final void addComment(String audioId) {
        // HashSet.add returns false for an id already present, so repeats cause no redraw.
        if (commented.add(audioId)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public Object getItem(int position) {
        return exercises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The label is set on every call, so a reused view at position 0 still reads 第1题.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.exercise_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_exercise_index)).setText("第" + (position + 1) + "题");
        return convertView;
    }
}

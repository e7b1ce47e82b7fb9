package com.calsazo.education.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;

/**
 * 列表选择弹窗
 * A drop-down list of items with the current one checked. A tap goes to the caller's listener.
 */
public final class GradePicker extends PopupWindow {

    /**
     * Context, an Activity
     */
    Context context;
    /**
     * Name of the checked item
     */
    String selectedGrade;

    public GradePicker(View contentView, Activity activity, ArrayList<GradeItem> items, String selectedGrade,
            AdapterView.OnItemClickListener listener) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = activity;
        this.selectedGrade = selectedGrade;
        ListView listView = (ListView) contentView.findViewById(R.id.list_popup);
        listView.setAdapter(new GradeListAdapter(this, items));
        listView.setOnItemClickListener(listener);
    }
}

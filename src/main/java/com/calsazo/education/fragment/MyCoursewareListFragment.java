/*
 * Builds a pull-to-refresh list backed by a CoursewareAdapter. Tapping a row starts
 * CoursewareDetailActivity with a push-left animation.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.CoursewareDetailActivity;
import com.calsazo.education.data.CoursewareAdapter;
import com.calsazo.education.widget.FrameFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 *
 * 我的课件 fragment: the course-ware rows; a row opens the course-ware's detail.
 */
public class MyCoursewareListFragment extends FrameFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    private CoursewareAdapter adapter;

    @Override
    protected final View createContentView(LayoutInflater layoutInflater, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.my_courseware_list_fragment, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.my_courseware_list_fragment);
        adapter = new CoursewareAdapter(getActivity());
        listView.setAdapter(adapter);
        // Only a tap listener is set; no refresh listener is set, so pulling the list starts no
        // load here.
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        activity.startActivity(new Intent(activity, CoursewareDetailActivity.class));
        // overridePendingTransition must follow startActivity to apply to the transition it just
        // started.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}

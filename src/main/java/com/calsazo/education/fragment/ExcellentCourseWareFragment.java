/*
 * Shows a pull-to-refresh list backed by a CoursewareAdapter, while loadData is empty, so no rows
 * are fetched from here. Tapping any row, whatever its position, starts the payment flow through
 * PayLauncher for the COURSE_WARE channel with a null payload and the courseware purchase title,
 * then applies a slide-left transition.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.data.CoursewareAdapter;
import com.calsazo.education.pay.PayChannel;
import com.calsazo.education.pay.PayLauncher;
import com.calsazo.education.widget.FrameFragment;

/**
 *
 * 精彩课件 fragment
 */
public class ExcellentCourseWareFragment extends FrameFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    private CoursewareAdapter adapter;

    /**
     * fragment创建
     */
    @Override
    protected final View createContentView(LayoutInflater layoutInflater, Bundle bundle) {
        View tempView = layoutInflater.inflate(R.layout.excellent_courseware_fragment, null);
        listView = (PullToRefreshListView) tempView.findViewById(R.id.excellent_courseware_fragment);
        // The adapter is built with the activity context and set on the list before the click
        // listener.
        adapter = new CoursewareAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return tempView;
    }

    /**
     * 加载数据
     */
    @Override
    protected final void loadData() {

    }

    /**
     * 内存回收
     */
    @Override
    public final void releaseResources() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity activity = getActivity();
        new PayLauncher();
        // The tapped row is not passed on, so every row opens the same purchase flow.
        PayLauncher.launch(
                activity, null, R.string.courseware_purchase,
                PayChannel.COURSE_WARE);

        // The transition applies to the screen just launched, so it must follow the launch call.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


    }
}

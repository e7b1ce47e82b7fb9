/*
 * Inflates the courseware detail layout and does nothing more: loading, cleanup, both API
 * callbacks and the item click handler have empty bodies, so no data is requested and taps have no
 * effect.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.widget.FrameFragment;

/**
 *
 * 课件详情 fragment
 */
public class CoursewareDetailFragment extends FrameFragment implements AdapterView.OnItemClickListener, ApiListener {

    /**
     * fragment创建
     */
    @Override
    protected final View createContentView(LayoutInflater layoutInflater, Bundle bundle) {
        // Inflated without a parent view, so the layout's root keeps no container layout params.
        return layoutInflater.inflate(R.layout.courseware_detail_fragment, null);
    }

    /**
     *加载数据
     */
    @Override
    protected final void loadData() {

    }

    /**
     *内存回收
     */
    @Override
    public final void releaseResources() {

    }

    @Override
    public final void onResult(Object obj) {

    }

    @Override
    public final void onError(Object obj) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}

/*
 * Shows the recommended-teacher ranking in a list that can be pulled at either end. initData asks
 * TeacherApi for the first page, and results arrive in onResult. The first filled result builds
 * the adapter; later results either replace or extend its rows, depending on the isUpdate flag.
 * The DataPager shows the loading, empty, normal or error state around these calls.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.RecommendTeacherAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.RecommendTeachers;
import com.calsazo.education.widget.FrameFragment;

/**
 * 推荐老师榜Fragment
 */

public class TeacherRankFragement extends FrameFragment implements ApiListener {

	RecommendTeacherAdapter rankAdapter    = null;
	PullToRefreshListView   listView;
	private DataPager refreshHelper;

	/** 是否正在加载 */
	boolean                 loading        = false;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_rank, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		listView.setOnRefreshListener(new TeacherRankRefreshListener(this));
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshHelper = new DataPager<>(listView, getActivity(), DataPager.TYPE_TEACHER_RANK);
		refreshHelper.setState(DataPager.STATE_LOADING);
		return view;
	}

	@Override
	protected final void initData() {
		// The first load is a refresh of page 0.
		requestRank(true, 0);
	}

	@Override
	public final void onRequestStart() {

	}

	@Override
	public final void onResult(Object requestInstance) {
		// The flag and spinner are reset before the result is looked at.
		loading = false;
		listView.onRefreshComplete();
		if (requestInstance instanceof RecommendTeachers) {
			RecommendTeachers result = (RecommendTeachers) requestInstance;
			// An empty result only ends the loading state, or says there is no ranking when no row
			// is shown. Existing rows stay, even on a refresh.
			if (result.result == null || result.result.size() == 0) {
				boolean shown = rankAdapter != null && rankAdapter.getCount() > 0;
				refreshHelper.setState(shown ? DataPager.STATE_NORMAL : DataPager.STATE_EMPTY);
				if (rankAdapter != null && rankAdapter.getCount() > 0) {
				}
			} else {
				refreshHelper.setState(DataPager.STATE_NORMAL);
				// The first filled result becomes the adapter's data and the item click handler.
				if (rankAdapter == null) {
					rankAdapter = new RecommendTeacherAdapter(getActivity(), result);
					listView.setAdapter(rankAdapter);
					listView.setOnItemClickListener(rankAdapter);
				} else {
					// A refresh clears old rows before the new ones are added; otherwise the page
					// is appended to the adapter's own result list.
					if (result.isUpdate) {
						rankAdapter.clear();
					}
					rankAdapter.getTeachers().result.addAll(result.result);
					rankAdapter.notifyDataSetChanged();
				}

			}
		}

	}

	@Override
	public final void onError(Object requestInstance) {
		loading = false;
		listView.onRefreshComplete();
		// Any failure shows the error state and leaves existing rows in place.
		refreshHelper.setState(DataPager.STATE_ERROR);
	}

	public final void requestRank(boolean refresh, int page) {
        // Each call makes a new TeacherApi with this fragment as listener and passes refresh and
        // page on unchanged.
        TeacherApi api = new TeacherApi(getActivity());
        api.setListener(this);
        api.loadRecommendedTeachers(refresh, page);
	}

	@Override
	public void onDestroy() {
		// Rows are cleared when the fragment is destroyed.
		if(rankAdapter!=null){
		rankAdapter.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Loads as soon as its view is created and shows the result in a pull-to-refresh list. Each load
 * makes a new ExerciseApi with this fragment as listener and records the requested page. onResult
 * clears the rows for page 1, appends the returned books and moves page on to the next one.
 * DataPager shows loading, empty, error or normal.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.SubjectBookAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.ExerciseApi;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.model.MySubjectBookModel;

import java.util.ArrayList;

/**
 * 我的练习册：已购买的练习册，每页 20 本
 */
public class MySubjectBookFragement extends Fragment implements ApiListener {

	private PullToRefreshListView listView;
	private SubjectBookAdapter adapter;
	private DataPager<PullToRefreshListView> stateHelper;
	/**
	 * Next page for a pull-up to fetch; it advances only when a page returns books.
	 */
	private int page = 1;
	/**
	 * Page of the request in flight; onResult reads it to choose between replacing and appending.
	 */
	private int loadingPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_list, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new SubjectBookAdapter(getActivity(), 2);
		// The adapter gets its own list, and onResult edits that same list in place through
		// getItems.
		adapter.setItems(new ArrayList<BdExerciseBookItem>());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page already points past the last filled page, so this fetches the next one.
				load(page);
			}
		});
		stateHelper = new DataPager<PullToRefreshListView>(listView, getActivity(), DataPager.TYPE_LIST);
		stateHelper.setState(DataPager.STATE_LOADING);
		load(1);
		return view;
	}

	private void load(int pageNo) {
		loadingPage = pageNo;
		ExerciseApi api = new ExerciseApi(getActivity());
		api.setListener(this);
		api.getExerciseList(false, pageNo);
	}

	@Override
	public final void onResult(Object result) {
		// The pull indicator is released even if the activity has gone.
		listView.onRefreshComplete();
		if (getActivity() == null) {
			return;
		}
		MySubjectBookModel model = (MySubjectBookModel) result;
		ArrayList<BdExerciseBookItem> items = adapter.getItems();
		// A page 1 reply replaces all rows, so pulling down shows fresh data.
		if (loadingPage == 1) {
			items.clear();
		}
		if (model.result != null && model.result.data != null && !model.result.data.isEmpty()) {
			items.addAll(model.result.data);
			// Example: loading page 2 with books sets page to 3. An empty reply leaves page
			// unchanged, so the next pull-up asks for the same page again.
			page = loadingPage + 1;
		}
		adapter.notifyDataSetChanged();
		stateHelper.setState(items.isEmpty() ? DataPager.STATE_EMPTY : DataPager.STATE_NORMAL);
	}

	@Override
	public final void onError(Object error) {
		listView.onRefreshComplete();
		if (getActivity() != null) {
			// Any failure shows the error state, even over rows already loaded.
			stateHelper.setState(DataPager.STATE_ERROR);
		}
	}
}

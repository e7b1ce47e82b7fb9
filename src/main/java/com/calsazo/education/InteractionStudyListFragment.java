/*
 * Loads the teacher-interaction list page by page through TeacherInteractionService and shows it
 * in a pull-to-refresh list. reload resets pageIndex to 1 and requests that page. onResult
 * replaces the adapter on page 1 or appends on later pages, then advances pageIndex, so pageIndex
 * names the next page to fetch. Tapping a row reports it through the same service instance and
 * opens InteractionStudyDetailActivity with request code 99. The hosting activity answers that
 * code by calling reload.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TeacherInteractionService;
import com.calsazo.education.data.InteractionStudyListAdapter;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.InteractionStudyListItem;
import com.calsazo.education.model.InteractionStudyListWhole;
import com.calsazo.education.widget.FrameFragment;

import java.util.ArrayList;

public class InteractionStudyListFragment extends FrameFragment implements AdapterView.OnItemClickListener, ApiListener {

	private PullToRefreshListView listView;
	private InteractionStudyListAdapter listAdapter;
	private DataPager<PullToRefreshListView> loadMoreController;
	InteractionStudyListWhole listData = null;
	private InteractionStudyListActivity listActivity;
	/**
	 * Next page number to fetch; when it is 1, the next non-empty response replaces the list
	 * instead of extending it.
	 */
	int pageIndex;
	private TeacherInteractionService studyListLoader;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.interaction_study_list_fragment, null);

		listActivity = (InteractionStudyListActivity) getActivity();

		// Registering with the host lets InteractionStudyListActivity call reload from its
		// onActivityResult.
		listActivity.listFragment = this;

		listView = (PullToRefreshListView) mRootView
				.findViewById(R.id.interaction_study_list_fragment);
		// BOTH enables pulling from the top and from the bottom. onResult switches this to
		// DISABLED when the first page comes back empty.
		listView.setMode(Mode.BOTH);
		loadMoreController = new DataPager<PullToRefreshListView>(listView, getActivity(), DataPager.TYPE_LIST);
		loadMoreController.setState(DataPager.STATE_LOADING);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new InteractionListRefreshListener(this));
		return mRootView;
	}

	public final void reload() {
		pageIndex = 1;
		requestPage("" + pageIndex);
	}

	public final void requestPage(String pageIndex) {
		// A new service is created per request and kept in studyListLoader, which onItemClick
		// reuses to report the opened item.
		studyListLoader = new TeacherInteractionService(getActivity());
		studyListLoader.setListener(this);
		studyListLoader.loadLearnTalkList(pageIndex);
	}

	@Override
	protected final void loadData() {
		reload();
	}

	@Override
	public final void updateLoadState() {
	}

	@Override
	public final void onResult(Object result) {
		// The refresh indicator is stopped first, so it stops spinning even when the result is of
		// another type and is ignored.
		listView.onRefreshComplete();
		if (result instanceof InteractionStudyListWhole) {
			listData = (InteractionStudyListWhole) result;
			if ((listData != null) && (listData.result != null)) {

				// With pageIndex 1, a page of 10 items builds a new adapter and pageIndex becomes
				// 2; a later page of 10 is appended and pageIndex becomes 3. An empty first page
				// disables pulling and shows the empty state. An empty later page changes nothing,
				// so pageIndex stays put.
				if (listData.result.size() != 0) {

					if (1 == pageIndex) {
						listAdapter = new InteractionStudyListAdapter(getActivity(), listData.result);
						listView.setAdapter(listAdapter);
					} else {
						listAdapter.addItems(listData.result);
						listAdapter.notifyDataSetChanged();
					}
					pageIndex++;
				} else {

					if (1 == pageIndex) {
						listView.setMode(Mode.DISABLED);
						loadMoreController.setState(DataPager.STATE_EMPTY);
					}
				}
			}
		}

	}

	@Override
	public final void onError(Object error) {
		listView.onRefreshComplete();   // its words ask for a pull again
		// pageIndex is left unchanged, so a retry asks for the same page again.
		loadMoreController.setState(DataPager.STATE_ERROR);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Activity activity = getActivity();
		final Intent intent;
		intent = new Intent(activity, InteractionStudyDetailActivity.class);

		// Clicks that arrive before the first page or on an empty list are ignored.
		if (null == listAdapter) {
			return;
		}
		ArrayList<InteractionStudyListItem> items = listAdapter.getItems();
		if (null == items || 0 == items.size()) {
			return;
		}
		// 减去下拉刷新头部占用的位置
		InteractionStudyListItem item = items.get(position - 1);
		String teacherId = item.teacherId;
		String teacherOfferType = item.teacherOfferType;
		String teacherOfferId = item.teacherOfferId;
		String teacherOfferDesc = item.teacherOfferDesc;
		String dialogType = item.dialogType;
		int type = 0;
		// An empty dialogType sends type 0 and "2" sends 2; a non-numeric value makes parseInt
		// throw NumberFormatException.
		if(!StringUtils2.isEmpty(dialogType)){
			type = Integer.parseInt(dialogType);
		}
		intent.putExtra("teacherId", teacherId);
		intent.putExtra("teacherOfferType",teacherOfferType);
		intent.putExtra("teacherOfferId", teacherOfferId);
		intent.putExtra("teacherOfferDesc",teacherOfferDesc);
		intent.putExtra("type", type);
		// The service is told about the opened item before the detail screen starts. Request code
		// 99 is what makes the host reload the list on return.
		this.studyListLoader.updateLearnTalk(teacherOfferId, teacherOfferType, teacherId);
		activity.startActivityForResult(intent, 99);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}


}

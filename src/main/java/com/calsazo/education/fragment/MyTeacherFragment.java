/*
 * Lists the teachers the user follows, as TeacherFragment type 2, with this class as its data
 * source. It keeps the most recently made instance in a static field so other code can find and
 * refresh it. showTeachers marks every teacher as followed.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.TeacherAdapter;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherListModel;

/**
 * 我的老师：已关注老师的列表（类型 2）
 */
public class MyTeacherFragment extends TeacherFragment implements TeacherListView {

	/**
	 * Points to the last constructed fragment and is cleared only by that fragment's onDestroy.
	 */
	private static MyTeacherFragment instance;

	public MyTeacherFragment() {
		Bundle arg = new Bundle();
		arg.putInt("key_teacher_type", 2);
		setArguments(arg);
		setDataSource(this);
		// Set in the constructor, before the fragment is attached, so callers should check isReady
		// before use.
		instance = this;
	}

	/** The fragment made last while it is not destroyed, or null. */
	public static MyTeacherFragment getInstance() {
		return instance;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the current holder clears the field, so a newer fragment is not lost when an older
		// one is destroyed.
		if (instance == this) {
			instance = null;
		}
	}

	public final boolean isReady() {
		// Attached and with its list built, so reload can act on views.
		return isAdded() && refreshListView != null;
	}

	@Override
	public void refresh() {
		reload();
	}

	@Override
	public final DataPager bindListView(PullToRefreshListView lv) {
		lv.setMode(Mode.BOTH);
		return new DataPager(lv, getActivity(), DataPager.TYPE_LIST);
	}

	@Override
	public final void setAdapters(TeacherAdapter adapter, FollowChangedEvent event) {
	}

	@Override
	public final void setLoading(boolean isUpdate) {
		TeacherApi api = new TeacherApi(getActivity());
		api.setListener(this);
		// The first page is 1, with the update flag set.
		api.loadTeacherPage(true, 1);
	}

	@Override
	public final void showMessageCount(int page) {
		TeacherApi api = new TeacherApi(getActivity());
		api.setListener(this);
		api.loadTeacherPage(false, page);
	}

	@Override
	public final void showTeachers(TeacherListModel model) {
		if (model.result != null) {
			for (TeacherItem teacher : model.result) {
				// Every teacher on this list is followed by definition, so the flag is set before
				// the rows are drawn.
				teacher.isFollowed = true;
			}
		}
	}
}

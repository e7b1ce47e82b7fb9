/*
 * Lists the teachers one student follows, as TeacherFragment type 6, with this class as its own
 * data source. setLoading fetches page 1 with the update flag set, and showMessageCount fetches a
 * given page. Each makes a new TeacherApi request for the student, with this fragment as listener.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.TeacherAdapter;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.TeacherListModel;

/**
 * 好友关注的老师（类型 6）
 */
public class FriendFollowedTeacherFragment extends TeacherFragment implements TeacherListView {

	/**
	 * Empty until newInstance sets it or the arguments supply it.
	 */
	private String studentId = "";

	public FriendFollowedTeacherFragment() {
		setDataSource(this);
	}

	/**
	 * The arguments win over the field, because the framework restores arguments when it recreates
	 * a fragment but not plain fields.
	 */
	private String getStudentId() {
		Bundle arg = getArguments();
		if (arg != null && arg.getString("studentId") != null) {
			studentId = arg.getString("studentId");
		}
		return studentId;
	}

	public static FriendFollowedTeacherFragment newInstance(String studentId) {
		FriendFollowedTeacherFragment f = new FriendFollowedTeacherFragment();
		Bundle arg = new Bundle();
		arg.putInt("key_teacher_type", 6);
		arg.putString("studentId", studentId);
		f.setArguments(arg);
		// Also set on the field, so it is usable before the arguments are read.
		f.studentId = studentId;
		return f;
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
		// The first page is always 1, with the update flag true.
		api.loadTeacherPageByStudent(true, 1, getStudentId());
	}

	@Override
	public final void showMessageCount(int page) {
		TeacherApi api = new TeacherApi(getActivity());
		api.setListener(this);
		// Later pages use the page the caller passes, with the update flag false.
		api.loadTeacherPageByStudent(false, page, getStudentId());
	}

	@Override
	public final void showTeachers(TeacherListModel model) {
	}
}

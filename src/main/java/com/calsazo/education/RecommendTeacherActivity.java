/*
 * Hosts a TeacherFragment and serves as its TeacherListView. The fragment calls setLoading for a
 * fresh first page and showMessageCount for a further page, and each call becomes a TeacherApi
 * request whose listener is the fragment itself, so the answers go straight to it. The batch flag
 * picks both the fragment's mode and which list is loaded. setAdapters and showTeachers do nothing
 * here.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.TeacherAdapter;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.fragment.TeacherFragment;
import com.calsazo.education.fragment.TeacherListView;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.TeacherListModel;

/**
 * 推荐老师：未关注的老师。带 teacher_batch_follow 时可多选后一次关注（类型 3），否则逐个关注（类型 0）。
 */
public class RecommendTeacherActivity extends BaseFragmentActivity implements TeacherListView {

	private TeacherFragment teacherFragment;
	private boolean batchFollow;
	/**
	 * Grade, subject and sort are set once and nothing in this class changes them, so every page
	 * uses the same filter.
	 */
	private String gradeId = "-1";
	private String subjectId = "-1";
	/** 1: by stars. */
	private String sortType = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the title bar is built, which asks rightTextView.
		batchFollow = getIntent().getBooleanExtra("teacher_batch_follow", false);
		setContentView(R.layout.activity_recommend_teacher);
		teacherFragment = TeacherFragment.newInstance(batchFollow ? 3 : 0);
		teacherFragment.setDataSource(this);
		// commitAllowingStateLoss does not throw if the state has already been saved; in that case
		// the fragment may be missing after a restore.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_recommend_teacher, teacherFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public String title() {
		return "推荐老师";
	}

	@Override
	public String rightTextView() {
		return batchFollow ? "关注" : null;
	}

	/** Follows the teachers picked; the list closes the screen once they are followed. */
	@Override
	public void rightTextViewClick() {
		teacherFragment.clearData();
	}

	@Override
	public final DataPager bindListView(PullToRefreshListView lv) {
		// BOTH lets a pull down reload the list and a pull up fetch the next page.
		lv.setMode(Mode.BOTH);
		return new DataPager(lv, this, DataPager.TYPE_LIST);
	}

	@Override
	public final void setAdapters(TeacherAdapter adapter, FollowChangedEvent event) {
	}

	@Override
	public final void setLoading(boolean isUpdate) {
		// The isUpdate flag passed in is not used: this always reloads page 1 with update set.
		load(true, 1);
	}

	@Override
	public final void showMessageCount(int page) {
		// The page given here is the further page to fetch; it is loaded with update off.
		load(false, page);
	}

	private void load(boolean isUpdate, int page) {
		TeacherApi api = new TeacherApi(this);
		api.setListener(teacherFragment);
		// In batch mode only teachers not yet followed are listed; otherwise the list is filtered
		// by grade and subject.
		if (batchFollow) {
			api.loadUnfollowedTeachers(isUpdate, subjectId, gradeId, sortType, page);
		} else {
			api.loadTeachersByGradeSubject(isUpdate, subjectId, gradeId, sortType, page);
		}
	}

	@Override
	public final void showTeachers(TeacherListModel model) {
	}
}

/*
 * Hosts a TeacherFragment that lists the teachers the user follows for one question, and serves as
 * that fragment's TeacherListView data source. Every page load creates a TeacherApi for the
 * question id and points its listener at the fragment. When showTeachers receives a page, it posts
 * FollowedTeachersEmptyEvent, and this activity, which is itself registered on EventBus, receives
 * that event and shows or hides the "find other teacher" entry. A SelectionStateEvent that arrives
 * while the teacher picker (request 104) is open decides whether the list reloads when the picker
 * returns. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.TeacherAdapter;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.event.FollowedTeachersEmptyEvent;
import com.calsazo.education.event.SelectionStateEvent;
import com.calsazo.education.fragment.TeacherFragment;
import com.calsazo.education.fragment.TeacherListView;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherListModel;

import de.greenrobot.event.EventBus;

public class RequestTeacherActivity extends BaseFragmentActivity implements View.OnClickListener, TeacherListView {
	
	/**
	 * Read from the "question_id" extra and sent with every teacher load made by setLoading and
	 * showMessageCount.
	 */
	private String questionId;
	private TeacherFragment teacherFragment;

	private TextView otherTeacherText;
	private LinearLayout findOtherTeacherLayout;
	
	/**
	 * Set by a non-empty SelectionStateEvent and read only on return from request 104, so a
	 * reload happens only when teachers were followed meanwhile.
	 */
	private boolean needRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册
		EventBus.getDefault().register(this);
		// Registration happens before the fragment is added, so the activity is already subscribed
		// when showTeachers posts its first FollowedTeachersEmptyEvent.
		setContentView(R.layout.activity_request_teacher);
		otherTeacherText = (TextView) findViewById(R.id.tv_request_other_teacher);
		findOtherTeacherLayout = (LinearLayout) findViewById(R.id.layout_find_other_teacher);
		findOtherTeacherLayout.setOnClickListener(this);
		Intent intent = getIntent();
		String imageId = intent.getStringExtra("image_id");
		questionId = intent.getStringExtra("question_id");
		teacherFragment = TeacherFragment.newInstanceForQuestion(imageId, questionId);
		// Makes this activity the fragment's TeacherListView, which gives the fragment
		// bindListView, showTeachers and the loading callbacks below.
		teacherFragment.setDataSource(this);
		getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.fragment_request_teacher, teacherFragment)
			.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		// Only the "find other teacher" layout is given this listener.
		if (v == findOtherTeacherLayout) {
			Intent intent = new Intent(this, RecommendTeacherActivity.class);
			// Opens the picker in batch-follow mode. Request code 104 is matched in
			// onActivityResult, where needRefresh decides whether to reload.
			intent.putExtra("teacher_batch_follow", true);
			startActivityForResult(intent, 104);
		}
	}

	@Override
	public String title() {
		return "请求名师讲解";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 102 always reloads. Request 104 reloads only when a non-empty selection was
		// reported in the meantime. Both clear needRefresh, so a stale flag never causes a later
		// extra reload.
		if (102 == requestCode) {
			teacherFragment.reload();
			needRefresh = false;
		} else if (104 == requestCode) {
			if (needRefresh) {
				teacherFragment.reload();
			}
			needRefresh = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * EventBus (greenrobot) calls onEventMainThread on the UI thread for every posted event type
	 * this subscriber accepts. Because the parameter is Object, every event arrives here and
	 * instanceof picks the two that matter.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof FollowedTeachersEmptyEvent) {
			if (((FollowedTeachersEmptyEvent) event).empty) {
				findOtherTeacherLayout.setVisibility(View.GONE);
			} else {
				findOtherTeacherLayout.setVisibility(View.VISIBLE);
			}
		} else if (event instanceof SelectionStateEvent) {
			// An empty selection leaves needRefresh unchanged rather than resetting it.
			if (!((SelectionStateEvent) event).empty) {
				needRefresh = true;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		//解绑
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public final DataPager bindListView(PullToRefreshListView lv) {
		// BOTH lets the list be pulled down to refresh and pulled up to load more.
		lv.setMode(Mode.BOTH);
		return new DataPager(lv, this, DataPager.TYPE_REQUEST);
	}

	@Override
	public final void showTeachers(TeacherListModel model) {
		// A non-empty page shows the entry and marks every teacher as followed, since this list
		// holds only followed teachers. An empty page hides the entry only when isUpdate is set,
		// so an empty later page leaves the visibility as it was.
		if (model.result != null && model.result.size() != 0) {
			FollowedTeachersEmptyEvent event = new FollowedTeachersEmptyEvent(false);
			EventBus.getDefault().post(event);

			for (TeacherItem teacher : model.result) {
				teacher.isFollowed = true;
			}
		} else if (model.isUpdate) {
			FollowedTeachersEmptyEvent event = new FollowedTeachersEmptyEvent(true);
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public final void setAdapters(TeacherAdapter adapter, FollowChangedEvent event) {
	}

	@Override
	public final void setLoading(boolean showLoading) {
		// showLoading is ignored. Each call requests page 1 of the question's teachers with the
		// first argument true.
		TeacherApi teacherApi = new TeacherApi(this);
		teacherApi.setListener(teacherFragment);
		teacherApi.loadTeachersByRequestion(true, questionId, 1);
	}

	@Override
	public final void showMessageCount(int page) {
		// Loads the given page with the first argument false, which is the counterpart of the
		// page-1 request in setLoading.
		TeacherApi teacherApi = new TeacherApi(this);
		teacherApi.setListener(teacherFragment);
		teacherApi.loadTeachersByRequestion(false, questionId, page);

	}

}

/*
 * Fills the lower half of a teacher's page with the teacher's exercise books and a summary of the
 * messages. onCreateView reads teacher_id from the host activity's intent and starts two requests:
 * exercises page 1 through TeacherInteractionService, and the summary through refreshMessages.
 * Each request is counted in pendingLoads before it is sent, and loadFinished lowers the count
 * without ever going below zero. setExerciseCount keeps the teacher's total number of books and
 * shows the more link when fewer items are loaded.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.adapter.MessageListAdapter;
import com.calsazo.education.adapter.SubjectBookAdapter;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.api.TeacherInteractionService;
import com.calsazo.education.model.BdExerciseBookItem;

import java.util.ArrayList;

/**
 * 老师主页下半部分：作品（练习册）和留言摘要
 */
public class TeacherDetailFragement extends Fragment {

	/**
	 * Null until the exercises reply sets it. setExerciseCount checks for that before comparing.
	 */
	ArrayList<BdExerciseBookItem> items;
	SubjectBookAdapter subjectAdapter;
	ListView subjectListView;
	View exercisesLayout;
	View moreView;
	/** The teacher's book count from the detail; more books than shown make the "more" link appear. */
	int total;
	MessageListAdapter messageAdapter;
	ListView messageListView;
	View emptyView;
	TextView countMessageText;
	TextView countReplyerText;
	/** Loads sent and not yet answered. */
	int pendingLoads;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_detail, container, false);
		exercisesLayout = view.findViewById(R.id.layout_teacher_exercises);
		subjectListView = (ListView) view.findViewById(R.id.lv_teacher_exercises);
		moreView = view.findViewById(R.id.tv_more_exercises);
		messageListView = (ListView) view.findViewById(R.id.lv_teacher_messages);
		emptyView = view.findViewById(R.id.tv_no_message);
		countMessageText = (TextView) view.findViewById(R.id.tv_count_message);
		countReplyerText = (TextView) view.findViewById(R.id.tv_count_replyer);
		subjectListView.setOnItemClickListener(new TeacherDetailItemClickListener(this));

		String teacherId = getActivity().getIntent().getStringExtra("teacher_id");
		// Counted before sending, so the count already covers this request when its reply comes.
		pendingLoads++;
		TeacherInteractionService service = new TeacherInteractionService(getActivity());
		service.setListener(new TeacherExercisesCallback(this, teacherId));
		service.loadExercises(teacherId, 1);
		refreshMessages(teacherId);
		return view;
	}

	/**
	 * Only ever shows the more link, never hides it. With a total of 8 and 3 loaded items the link
	 * appears; with 3 and 3 nothing changes. Before items exist, only the total is stored.
	 */
	public final void setExerciseCount(int count) {
		total = count;
		if (items != null && total > items.size()) {
			moreView.setVisibility(View.VISIBLE);
		}
	}

	/** Loads the message summary again; its answer posts a MessageCountEvent. */
	public final void refreshMessages(String teacherId) {
		// Each refresh adds one pending load, matched by one later call to loadFinished.
		pendingLoads++;
		TeacherApi api = new TeacherApi(getActivity());
		api.setListener(new TeacherMessageCallback(this, teacherId));
		api.loadTeacherMessageSummary(teacherId);
	}

	final void loadFinished() {
		// The guard keeps an extra finish from driving the count negative.
		if (pendingLoads > 0) {
			pendingLoads--;
		}
	}
}

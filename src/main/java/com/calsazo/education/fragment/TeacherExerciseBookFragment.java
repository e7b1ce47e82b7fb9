/*
 * Lists all of a teacher's exercise books, page by page, in a pull-to-refresh list. newInstance
 * stores the teacher id as an argument, which onCreateView reads before it marks the state view as
 * loading and requests page 1. Every reply lands in onResult. It replaces the rows when the reply
 * is page 1, appends them otherwise, and moves page past the reply's pageNo only when items came
 * back; onError shows the error state instead. setLoading, resetPage and loadPage are
 * package-level steps that the list's listeners, which receive this fragment, can call.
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
import com.calsazo.education.api.TeacherInteractionService;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.model.ExercisesListModel;

import java.util.ArrayList;

/**
 * 老师的全部作品（练习册），分页加载
 */
public class TeacherExerciseBookFragment extends Fragment implements ApiListener {

	SubjectBookAdapter exerciseAdapter;
	DataPager<PullToRefreshListView> stateHelper;
	PullToRefreshListView pullRefreshListView;
	/**
	 * Set before a request and cleared by either reply.
	 */
	boolean loading = false;
	/** Next page to request. */
	int page = 1;
	private String teacherId;

	public static TeacherExerciseBookFragment newInstance(String teacherId) {
		TeacherExerciseBookFragment f = new TeacherExerciseBookFragment();
		Bundle arg = new Bundle();
		arg.putString("teacher_id", teacherId);
		f.setArguments(arg);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_list, container, false);
		// Requires creation through newInstance; without the argument bundle, getArguments returns
		// null here.
		teacherId = getArguments().getString("teacher_id");
		pullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.setOnRefreshListener(new TeacherExerciseBookRefreshListener(this));
		pullRefreshListView.setOnLastItemVisibleListener(new TeacherExerciseBookLoadMoreListener(this));
		pullRefreshListView.setOnItemClickListener(new TeacherExerciseBookItemClickListener(this));
		exerciseAdapter = new SubjectBookAdapter(getActivity(), 1);
		// The adapter starts with an empty list, so onResult can clear it and add to it in place.
		exerciseAdapter.setItems(new ArrayList<BdExerciseBookItem>());
		pullRefreshListView.setAdapter(exerciseAdapter);
		stateHelper = new DataPager<PullToRefreshListView>(pullRefreshListView, getActivity(), DataPager.TYPE_LIST);
		stateHelper.setState(DataPager.STATE_LOADING);
		setLoading();
		loadPage(page);
		return view;
	}

	final void setLoading() {
		loading = true;
	}

	/** Back to page 1; the rows are replaced when it arrives. */
	final void resetPage() {
		page = 1;
	}

	/**
	 * Does not set the loading flag itself; callers set it first, as onCreateView does.
	 */
	final void loadPage(int pageNo) {
		TeacherInteractionService service = new TeacherInteractionService(getActivity());
		service.setListener(this);
		service.loadExercises(teacherId, pageNo);
	}

	@Override
	public final void onResult(Object result) {
		loading = false;
		// The spinner stops even for a reply that arrives after the fragment has detached.
		pullRefreshListView.onRefreshComplete();
		if (getActivity() == null) {
			return;
		}
		ExercisesListModel model = (ExercisesListModel) result;
		ArrayList<BdExerciseBookItem> items = exerciseAdapter.getItems();
		// The reply's own pageNo decides whether to clear, so any page 1 reply replaces the rows.
		if (model.pageNo == 1) {
			items.clear();
		}
		items.addAll(model.result);
		if (!model.result.isEmpty()) {
			// Example: a reply for page 2 with items makes the next request page 3. An empty reply
			// leaves page unchanged.
			page = model.pageNo + 1;
		}
		exerciseAdapter.notifyDataSetChanged();
		// The empty state appears only when no rows remain at all.
		stateHelper.setState(items.isEmpty() ? DataPager.STATE_EMPTY : DataPager.STATE_NORMAL);
	}

	@Override
	public final void onError(Object error) {
		loading = false;
		pullRefreshListView.onRefreshComplete();
		if (getActivity() != null) {
			stateHelper.setState(DataPager.STATE_ERROR);
		}
	}
}

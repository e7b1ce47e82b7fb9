/*
 * Shows a paged, pull-to-refresh list of exercise books fetched through VideoApi, with a sort
 * popup and a grade and subject filter popup above it. Each request carries the current sort mode,
 * page, subject id and subjectFilter; onResult replaces or appends rows, advances page and sets
 * the DataPager state, while onError shows the no-network state. The filter popup writes choices
 * into pending fields, which become live and reload page 1 only when onFilterDismiss sees a
 * changed grade or subject index. EventBus events, registered in loadData and unregistered in
 * onDestroy, update single rows in place.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.adapter.ExerciseBookAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.VideoApi;
import com.calsazo.education.event.CommentRemovedEvent;
import com.calsazo.education.event.ExerciseEvaluatedEvent;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.BdExerciseBookModel;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.widget.FilterListener;
import com.calsazo.education.widget.FilterPopupWindow;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.GradePicker;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ExerciseBookFragment extends FrameFragment implements
		View.OnClickListener, ApiListener, FilterListener {
	private ArrayList<SubjectItem> subjectItems;
	PullToRefreshListView listView;
	private DataPager<PullToRefreshListView>  listLoader;
	private RelativeLayout sortLayout;
	private RelativeLayout filterLayout;
	TextView sortText;
	ImageView sortArrow;
	private TextView filterText;
	ImageView filterArrow;
	TextView gradeSubjectText;
	
	private LayoutInflater layoutInflater;
	FilterPopupWindow filterPopup;
	/**
	 * 参数选择列表
	 */
	private ArrayList<GradeItem> gradeItems;
	ExerciseBookAdapter adapter = null;

	/**
	 * 加载标记
	 */
	boolean loading = false;
	/**
	 * Next page to request: set to 1 before the first load and each reload, and raised by one
	 * after every non-empty result.
	 */
	int page = 1;
	boolean hasMore = true;
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// position indexes sortNames and sortValues in parallel, so the second entry sets
			// sortMode to 3; the list then restarts from page 1 in the new order.
			sortText.setText(sortNames[position]);
			sortLabel = sortNames[position];
			sortMode = Integer.parseInt(sortValues[position]);
			sortPopup.dismiss();
			
			
			reloadFirstPage();
		}

	};
	PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			// Both tabs return to their idle colour and arrow whichever popup closed, since the
			// sort and filter popups share this listener.
			sortText.setTextColor(getResources().getColor(R.color.learn_circle_tab_font));
			sortArrow.setBackgroundResource(R.drawable.slide_down);
			gradeSubjectText.setTextColor(getResources().getColor(R.color.learn_circle_tab_font));
			filterArrow.setBackgroundResource(R.drawable.slide_down);
		}

	};
	GradePicker sortPopup = null;
	ArrayList<GradeItem> sortItems = new ArrayList<>();
	String sortLabel = "综合排序";
	/**
	 * Labels and server sort codes pair by index; the default mode 1 matches the first label.
	 */
	String[] sortNames = new String[] { "综合排序", "价格从高到低", "价格从低到高", "星级从高到低" };
	String[] sortValues = new String[] { "1", "3", "4", "2" };
	int sortMode = 1;

	/**
	 * The last entry means all grades; gradeIndex starts on it, at index 12.
	 */
	private String[] gradeNames = new String[] { "高三", "高二", "高一", "初三", "初二",
			"初一", "六年级", "五年级", "四年级", "三年级", "二年级", "一年级", "全部" };
	/**
	 * 年级筛选
	 */
	String gradeFilter = "";
	/**
	 * 当前年级，本变量用于比较年级变化引起重新获取数据
	 */
	int gradeIndex = gradeNames.length - 1;

	/**
	 * One code per grade name except the final all-grades entry, which initFilterData gives an
	 * empty id instead.
	 */
	private int[] gradeValues = new int[] { 12, 11, 10, 9, 8, 7, 6, 5, 4, 3,
			2, 1 };
	/**
	 * 年级编号筛选
	 */
	String subjectFilter = "";
	private String[] subjectNames = new String[] { "数学", "语文", "英语", "政治", "历史",
			"地理", "物理", "化学", "生物", "全部" };
	/**
	 * 学科名称，用于显示在tabbar上
	 */
	String subjectName = "";
	/**
	 * 当前学科，本变量用于比较学科变化引起重新获取数据
	 */
	int subjectIndex = subjectNames.length - 1;
	/**
	 * Nine codes for ten subject names; the last name, for all subjects, gets an empty id.
	 */
	private int[] subjectValues = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	/**
	 * 当前学科ID
	 */
	String subjectId = "";
	/**
	 * 待定结果，筛选项目中的年级名称
	 */
	String pendingGrade = "";
	/**
	 * 待定结果，筛选项目中的年级索引，在点击OK后判定数据更新
	 */
	int pendingGradeIndex = gradeNames.length - 1;

	/**
	 * 待定结果，筛选项目中的年级编号
	 */
	String pendingSubjectFilter = "";
	/**
	 * 待定结果，筛选项目中的学科，在点击OK后显示到tabbar上
	 */
	String pendingSubject = "";

	/**
	 * 待定结果，筛选项目中的学科索引，在点击OK后判定数据更新
	 */
	int pendingSubjectIndex = subjectNames.length - 1;
	/**
	 * 待定结果，筛选项目中的学科Id
	 */
	String pendingSubjectId = "";
	@Override
	protected final View createContentView(LayoutInflater layoutInflater,
			Bundle bundle) {
		View tempView = layoutInflater.inflate(R.layout.fragment_exercise_book, null);
		listView = (PullToRefreshListView) tempView.findViewById(R.id.pull_refresh_list);
		listView.setOnRefreshListener(new ExerciseBookRefreshListener(this));
		// BOTH enables pulling down and pulling up on the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listLoader = new DataPager<>(listView, getActivity(), DataPager.TYPE_LIST);
		// Starts in the loading state, switched at once to the no-network state when no connection
		// is available.
		listLoader.setState(DataPager.STATE_LOADING);
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			listLoader.setState(DataPager.NO_NETWORK);
		}
		
		sortLayout = (RelativeLayout) tempView.findViewById(R.id.sort_layout);
		filterLayout = (RelativeLayout) tempView.findViewById(R.id.filter_layout);
		sortText = (TextView) tempView.findViewById(R.id.sort);
		sortArrow = (ImageView) tempView.findViewById(R.id.sort_slide);
		gradeSubjectText = (TextView) tempView.findViewById(R.id.chooseGradeSubject);
		gradeSubjectText.setText("全部年级学科");
		filterText = (TextView) tempView.findViewById(R.id.filter);
		filterArrow = (ImageView) tempView.findViewById(R.id.filter_slide);
		
		sortLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);

		return tempView;
	}

	@Override
	protected final void loadData() {
		// Pairs with the unregister in onDestroy; onEventMainThread receives posted events on the
		// main thread.
		EventBus.getDefault().register(this);
		page = 1;
		loadPage(page);
	}

	@Override
	public final void releaseResources() {

	}

	@Override
	public final void onResult(Object obj) {
		// The flag is cleared before the detach check, so even a response arriving after the
		// fragment is detached ends the load; its data is then dropped.
		loading = false;
		if (getActivity() == null)
			return;
		if (obj instanceof BdExerciseBookModel) {
			listView.onRefreshComplete();
			BdExerciseBookModel model = (BdExerciseBookModel) obj;
			// A missing or empty page shows the empty state; on a refresh the old rows are cleared
			// too, and in both cases page is not advanced.
			if (model.result == null || model.result.data == null || model.result.data.size() == 0) {
				listLoader.setState(DataPager.STATE_EMPTY);
				if (model.isRefresh) {
					if (adapter != null) {
						adapter.getItems().clear();
						adapter.notifyDataSetChanged();
					}
					return;
				}
				return;
			}
			// The first non-empty result creates the adapter and a row click handler given the
			// adapter's item list; later results replace rows on a refresh and append them
			// otherwise.
			if (adapter == null) {
				adapter = new ExerciseBookAdapter(getActivity(), model.result.data);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new ExerciseBookItemListener(this, adapter.getItems()));
			} else {
				if (model.isRefresh) {
					adapter.getItems().clear();
					adapter.getItems().addAll(model.result.data);
				}
				else {
					adapter.getItems().addAll(model.result.data);
				}
			}
			adapter.notifyDataSetChanged();
			listLoader.setState(DataPager.STATE_NORMAL);
			// After page 1 is shown page becomes 2, so the next load asks for the following page.
			page++;
		}
	}

	@Override
	public final void onError(Object obj) {
		loading = false;
		listView.onRefreshComplete();
		// Any error, not only a lost connection, ends the refresh and shows the no-network state.
		listLoader.setState(DataPager.NO_NETWORK);
	}

	public final void loadPage(int page) {
		VideoApi api = new VideoApi(getActivity());
		api.setListener(this);
		api.getBdExerciseBookList(sortMode, page, subjectId, subjectFilter);

	}

	/**
	 * Same request as loadPage, but page is reset to 1 first; used after sort or filter changes.
	 */
	public final void reloadFirstPage() {
		page = 1;
		VideoApi api = new VideoApi(getActivity());
		api.setListener(this);
		api.getBdExerciseBookList(sortMode, page, subjectId, subjectFilter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void onEventMainThread(Object event) {
		// Events before the first rows arrive are ignored, as there are no rows to update.
		if (adapter == null) {
			return;
		}
		if (event instanceof CommentRemovedEvent) {
			CommentRemovedEvent data = (CommentRemovedEvent) event;
			adapter.markPurchased(data.getItemId());
		}
		if (event instanceof ExerciseEvaluatedEvent) {
			ExerciseEvaluatedEvent data = (ExerciseEvaluatedEvent) event;
			adapter.updateComment(data.exercisesId, data.type,
					data.comment);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sort_layout:
			// Without a connection a toast is shown, but the popup still opens.
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {				
				ToastUtil.show(getActivity(), "网络不给力，请检查网络");
			}
			sortText.setTextColor(getResources().getColor(R.color.yellow_publish));
			sortArrow.setBackgroundResource(R.drawable.ic_intro_arrow_collapse);
			// Sort items are built once from the parallel arrays and reused by later popups.
			if (sortItems.size() == 0) {
				for (int i = 0; i < sortNames.length; i++) {
					GradeItem item = new GradeItem();
					item._id = sortValues[i];
					item.name = sortNames[i];
					sortItems.add(item);
				}
			}
			Activity activity = getActivity();
			if (layoutInflater == null) {
				layoutInflater = (LayoutInflater) activity.getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			View sortView = layoutInflater.inflate(R.layout.list_popup_layout, null);
			sortPopup = new GradePicker(sortView,
					activity, sortItems, sortLabel, itemClickListener);
			sortPopup.setOnDismissListener(dismissListener);
			sortPopup.setFocusable(true);
			// A background is set before showing so that outside touches dismiss the popup; it is
			// then swapped for a transparent one.
			sortPopup.setBackgroundDrawable(new BitmapDrawable());
			sortPopup.setOutsideTouchable(true);
			sortPopup.showAsDropDown(sortLayout);
			sortPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
			break;
		case R.id.filter_layout:
			if (layoutInflater == null) {
				layoutInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			// Pending fields start as copies of the live ones, so closing without a new choice
			// keeps the indexes equal and triggers no reload.
			pendingGradeIndex=gradeIndex;
			pendingSubjectFilter=subjectFilter;
			pendingGrade=gradeFilter;
			pendingSubjectId=subjectId;
			pendingSubjectIndex=subjectIndex;
			pendingSubject=subjectName;
			// Grade and subject items are rebuilt each time, and the popup opens on the live
			// indexes.
			initFilterData();
			View filterView = layoutInflater.inflate(
					R.layout.filter_popup_window, null);
			filterPopup = new FilterPopupWindow(filterView, getActivity(),gradeItems,subjectItems,gradeIndex,subjectIndex);
			filterPopup.setFilterListener(this);
			filterPopup.setOnDismissListener(dismissListener);
			filterPopup.setFocusable(true);
			filterPopup.setBackgroundDrawable(new BitmapDrawable());
			filterPopup.setOutsideTouchable(true);
			filterPopup.showAsDropDown(filterLayout);
			filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
			gradeSubjectText.setTextColor(getResources().getColor(R.color.yellow_publish));
			filterArrow.setBackgroundResource(R.drawable.ic_intro_arrow_collapse);

			break;
		default:
			break;
		}
	}
	
	/**
	 * With isSortfilter true only the sort tab changes; otherwise the filter tab shows grade and
	 * subject joined by a space, so "高一" and "数学" give "高一 数学", and two empty values show the
	 * all-grades-and-subjects default.
	 */
	final void updateFilterLabels(Boolean isSortfilter, String sortFilter,String gradefilter, String subjectfilter){
		if (isSortfilter) {
			sortText.setText(sortFilter);
			sortText.setTextColor(getResources().getColor(R.color.learn_circle_tab_font));
			sortArrow.setBackgroundResource(R.drawable.slide_down);
		}
		else {
			String itemString;
			if (("").equals(gradefilter) && ("").equals(subjectfilter)) {
				itemString = "";
			}
			else {
				itemString = gradefilter+" "+subjectfilter;
			}
			gradeSubjectText.setTextColor(getResources().getColor(R.color.learn_circle_tab_font));
			filterArrow.setBackgroundResource(R.drawable.slide_down);
			gradeSubjectText.setText(itemString);
			if (gradefilter.length()==0&&subjectfilter.length()==0) {
				gradeSubjectText.setText("全部年级学科");
			}
		}
	}
	private void initFilterData() {
		int size = gradeNames.length;
		gradeItems = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			// The last position, the all entry, gets an empty id; index 0 gets id "12" and index
			// 12 gets "".
			GradeItem item = size - 1 == i ? new GradeItem("", gradeNames[i])
					: new GradeItem("" + gradeValues[i], gradeNames[i]);
			gradeItems.add(item);
		}	
		size = subjectNames.length;
		subjectItems = new ArrayList<>();
    	for(int i=0;i<size;i++){
    		SubjectItem item = size-1==i?new SubjectItem("", subjectNames[i]):new SubjectItem(""+subjectValues[i], subjectNames[i]);
    		subjectItems.add(item);
    	}
	}
	@Override
	public final void onFilterDismiss() {
		if(filterPopup!=null)
		{
			// Changes apply only when the grade or subject index differs from the live one; then
			// the labels update and page 1 reloads.
			if(pendingGradeIndex!=gradeIndex || pendingSubjectIndex!=subjectIndex)
			{
				
				gradeFilter=pendingGrade;
		        gradeIndex=pendingGradeIndex;
		        subjectFilter=pendingSubjectFilter;
		        subjectName=pendingSubject;
		        subjectIndex=pendingSubjectIndex;
		        subjectId=pendingSubjectId;
		        updateFilterLabels(false, "", gradeFilter, subjectName);
		        reloadFirstPage();
				
			}
	        filterPopup.dismiss();
	        // Clearing the popup makes a repeated call do nothing.
	        filterPopup=null;
		}
	}

	@Override
	public final void onSubjectSelected(String subject, int index, String code) {
		// Choosing all subjects leaves the subject text empty; the code becomes the pending
		// subject id, sent as the request's subject id once applied.
		if ("全部".equals(subject)) pendingSubject="";
		else pendingSubject=subject;
		pendingSubjectId=code;
		pendingSubjectIndex=index;		
	}

	@Override
	public final void onGradeSelected(String grade, int index, String ids) {
		// Choosing all grades likewise clears the grade text; the picker's ids are kept in
		// pendingSubjectFilter and, once applied, sent as subjectFilter.
		if ("全部".equals(grade)) pendingGrade="";
		else pendingGrade=grade;
		pendingGradeIndex=index;
		pendingSubjectFilter=ids;
	}
	
}

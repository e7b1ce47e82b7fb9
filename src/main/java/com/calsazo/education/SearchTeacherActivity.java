/*
 * Searches teachers by name and keeps a search history. The history is stored in SharedPreferences
 * as one comma-joined string, oldest first, capped at ten entries, and loadHistory shows it newest
 * first. A search from the right-hand button saves the keyword, hides the history and requests
 * page 1 through TeacherApi.searchTeachersByName, with the result TeacherFragment as listener. The
 * fragment's later paging calls setLoading and showMessageCount, which reuse the keyword saved by
 * the last search. The search widgets used here (searchLayout, rightTv, etSearch, ivSearchCancel)
 * are inherited from BaseFragmentActivity.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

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
import com.calsazo.util.ToastUtil;

/**
 * 搜索老师界面
 *
 */
public class SearchTeacherActivity extends BaseFragmentActivity implements View.OnClickListener, TeacherListView {

	private TeacherFragment resultFragment;
	FrameLayout resultContainer;
	FrameLayout searchListContainer;

	private ListView historyListView;
	/**
	 * Serves as the default for a missing history value, so a read that returns it means no
	 * history is stored.
	 */
	private final String emptyHistoryHint = "暂时没有搜索记录";
	private final String historyPrefsName = "search_history";
	private final String historyKey = "history";
	private SearchHistoryAdapter historyAdapter;
	private View emptyView;

	private Context context = null;

	/**
	 * Holds the trimmed keyword of the last search and is reused by every later page request.
	 */
	String keyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_search);

		searchLayout.setVisibility(View.VISIBLE);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setBackgroundResource(R.drawable.selector_egde_black_default_white_pressed);
		ColorStateList rightTextColors = this.getResources().getColorStateList(R.color.selector_text_normal_black_pressed_w1);
		rightTv.setTextColor(rightTextColors);

		etSearch.addTextChangedListener(searchWatcher);
		etSearch.requestFocus();
		searchListContainer = (FrameLayout) findViewById(R.id.layout_search_list);
		historyListView = (ListView) findViewById(android.R.id.list);
		emptyView = findViewById(android.R.id.empty);
		historyListView.setEmptyView(emptyView);
		loadHistory();
		ivSearchCancel.setVisibility(View.GONE);
		ivSearchCancel.setOnClickListener(this);
		resultContainer = (FrameLayout) findViewById(R.id.fragment_teacher_search_result);
		resultFragment = TeacherFragment.newInstance(1);
		resultFragment.setDataSource(this);
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_teacher_search_result, resultFragment)
				.commitAllowingStateLoss();
	
		ToastUtil.showKeyboard(this, etSearch);
		etSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	private TextWatcher searchWatcher = new SearchTextWatcher(this);

	/**
	 * Gates the clear button, and clearHistory sets it back to false.
	 */
	boolean cancelEnabled = false;

	@Override
	public void onClick(View v) {
		if (v == ivSearchCancel) {
			if (cancelEnabled) {
				etSearch.setText("");
				ivSearchCancel.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void rightTextViewClick() {
		keyword = etSearch.getText().toString().trim();
		
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.show(this, "请输入关键词，不能仅包含空格哦~~");
		} else {
			searchListContainer.setVisibility(View.GONE);
			String name = etSearch.getText().toString().trim();
			if (!TextUtils.isEmpty(name)) {
				// 更新搜索记录
				SharedPreferences sp = getSharedPreferences(historyPrefsName, MODE_PRIVATE);
				// Example: a stored "a,b,c," splits to [a,b,c] because split drops the trailing
				// empty string. Searching "b" removes the old "b" and appends it, which stores
				// "a,c,b,".
				String oldContent = sp.getString(historyKey, emptyHistoryHint);
				StringBuilder builder = new StringBuilder();
				if (!oldContent.equals(emptyHistoryHint)) {
					String[] oldArray = oldContent.split(",");
					// With ten or more entries, only the last nine are kept (indices length-9 to
					// length-1), so after the new name is appended the history holds at most ten.
					// With twelve entries that is indices 3 to 11.
					if (oldArray.length >= 10) {
						for (int i = oldArray.length - 9; i <= oldArray.length - 1; i++) {
							if (!oldArray[i].equals(name)) {
								builder.append(oldArray[i] + ",");
							}
						}
					} else {
						for (int i = 0; i <= oldArray.length - 1; i++) {
							if (!oldArray[i].equals(name)) {
								builder.append(oldArray[i] + ",");
							}
						}
					}
				}
				String updateContent = builder.append(name + ",").toString();
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(historyKey, updateContent);
				editor.commit();
				historyListView.setVisibility(View.GONE);
			}
			
			ToastUtil.hideKeyboard(this, rightTv);
			TeacherApi teacherApi = new TeacherApi(this);
			// The fragment's paging is reset before page 1 of a new keyword is requested.
			resultFragment.resetPage();
			teacherApi.setListener(resultFragment);
			teacherApi.searchTeachersByName(true, keyword, 1);
			resultContainer.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String rightTextView() {
		return "搜索";
	}

	/**
	 * 读取搜索历史记录
	 */
	final void loadHistory() {
		SharedPreferences sp = getSharedPreferences(historyPrefsName, MODE_PRIVATE);
		String startList = sp.getString(historyKey, emptyHistoryHint);
		String[] oldArray = startList.split(",");
		
		// A single element that equals the placeholder means the history is empty. Anything else
		// is shown.
		if (oldArray.length > 1 || (oldArray.length == 1 && !oldArray[0].equals(emptyHistoryHint))) {
			String[] newArray = new String[oldArray.length];
			for (int i = 0; i < oldArray.length; i++) {
				// Example: "a,c,b," splits to [a,c,b] and is shown as b, c, a.
				newArray[i] = oldArray[oldArray.length - i - 1]; // 顺序调转,最新的为最前。
			}
			
			historyAdapter = new SearchHistoryAdapter(this, this, newArray);
			historyListView.setAdapter(historyAdapter);
		} else {
			// An empty history keeps an existing adapter but empties it, so the list's empty view
			// appears.
			if (historyAdapter != null) {
				historyAdapter.clear();
				historyAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 清除搜索历史记录，并且清空搜索栏.
	 */
	public void clearHistory() {
		SharedPreferences sp = getSharedPreferences(historyPrefsName, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// clear() removes every key in the "search_history" preferences, not only the history
		// string. The next read therefore returns the placeholder.
		editor.clear();
		editor.commit();
		cancelEnabled = false;
		ivSearchCancel.setVisibility(View.GONE);
	}

	@Override
	public final DataPager bindListView(PullToRefreshListView lv) {
		lv.setMode(Mode.PULL_FROM_END); // 只允许上拉刷新
		return new DataPager(lv, this, DataPager.TYPE_SEARCH);
	}

	@Override
	public final void showTeachers(TeacherListModel model) {
		
	}

	@Override
	public final void setAdapters(TeacherAdapter adapter, FollowChangedEvent event) {

	}

	@Override
	public final void setLoading(boolean showLoading) {
		// Only a false showLoading triggers a new request, for page 1 of the current keyword.
		if (!showLoading) {
			TeacherApi teacherApi = new TeacherApi(this);
			teacherApi.setListener(resultFragment);
			teacherApi.searchTeachersByName(true, keyword, 1);
		}
	}

	@Override
	public final void showMessageCount(int page) {
		// Later pages use the first argument false, unlike the page-1 requests, which pass true.
		TeacherApi teacherApi = new TeacherApi(this);
		teacherApi.setListener(resultFragment);
		teacherApi.searchTeachersByName(false, keyword, page);
	}

}

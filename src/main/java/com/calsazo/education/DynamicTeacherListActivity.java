package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TrendApi;
import com.calsazo.education.data.DynamicAdapter;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.DynamicMode;

import java.util.ArrayList;

/**
 * 老师的动态：按时间倒序，上拉加载更早的
 */
public class DynamicTeacherListActivity extends BaseFragmentActivity implements ApiListener {

	public static void start(Context context, String teacherId) {
		Intent intent = new Intent(context, DynamicTeacherListActivity.class);
		intent.putExtra("teacher_id", teacherId);
		context.startActivity(intent);
	}

	private String teacherId;
	private PullToRefreshListView listView;
	private DynamicAdapter adapter;
	private DataPager<PullToRefreshListView> stateHelper;
	/** The load under way adds older dynamics instead of replacing the list. */
	private boolean loadingMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_teacher_list);
		teacherId = getIntent().getStringExtra("teacher_id");
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new DynamicAdapter(this);
		adapter.setItems(new ArrayList<DynamicItem>());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(true);
			}
		});
		stateHelper = new DataPager<PullToRefreshListView>(listView, this, DataPager.TYPE_LIST);
		stateHelper.setState(DataPager.STATE_LOADING);
		load(false);
	}

	@Override
	public String title() {
		return "老师动态";
	}

	private void load(boolean more) {
		loadingMore = more;
		String lastId = "";
		ArrayList<DynamicItem> items = adapter.getItems();
		if (more && !items.isEmpty()) {
			lastId = items.get(items.size() - 1).getDynamicItemCommon().getId();
		}
		TrendApi api = new TrendApi(this, 2);
		api.setListener(this);
		api.loadTeacherTrend(10, teacherId, lastId);
	}

	@Override
	public final void onResult(Object result) {
		listView.onRefreshComplete();
		ArrayList<DynamicItem> items = adapter.getItems();
		if (!loadingMore) {
			items.clear();
		}
		items.addAll(((DynamicMode) result).getDynamicList());
		adapter.notifyDataSetChanged();
		stateHelper.setState(items.isEmpty() ? DataPager.STATE_EMPTY : DataPager.STATE_NORMAL);
	}

	@Override
	public final void onError(Object error) {
		listView.onRefreshComplete();
		stateHelper.setState(DataPager.STATE_ERROR);
	}
}

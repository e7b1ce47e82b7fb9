/*
 * Shows a pull-to-refresh list of one kind of teacher, picked by the type argument, and keeps it
 * in step with follow and message events sent over EventBus. Loading goes through a
 * TeacherListView data source, which must be set with setDataSource before the view is created; it
 * is bound to the list and asked to load pages. This fragment is the ApiListener, so responses
 * arrive in onResult or onError. The page counter and the loading flag are shared: a request sets
 * loading, either callback clears it, and each non-empty page advances page. The adapter is
 * created on the first non-empty result and reused after that.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.adapter.TeacherAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.event.TeacherListEmptyEvent;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 教师选择列表Fragment
 */
public class TeacherFragment extends FrameFragment implements ApiListener {
	/**
	 * Supplied by setDataSource; every loading path checks it and shows a restart toast when it is
	 * null.
	 */
	TeacherListView dataSource;
	TeacherAdapter  adapter          = null;
	PullToRefreshListView refreshListView;
	private DataPager listState;
	private Context         context;
	/**
	 * Decides which follow changes hide a row in onEventMainThread; stays 2 only when there are no
	 * arguments, and a Bundle without the key reads as 0.
	 */
	private int             teacherType = 2;
	
    /** 是否正在加载 */
    boolean loading = false;

	/**
	 * Next page to ask for; loadData sets it back to 1, and it grows only after a non-empty
	 * result, so after two filled pages it is 3.
	 */
	int	  page = 1;
	/**
	 * Empty unless built by newInstanceForQuestion; handed to the adapter only when it is first
	 * created.
	 */
	private String imageId = "";
	private String questionId = "";

    /**
     * 重置页
     */
    public final void resetPage() {
    	// Called by loadData before each fresh load, so onResult treats the next empty answer as
    	// an empty first page.
    	page = 1;
    }
	
	/**
	 * 简单工厂生成实例
	 */
	public static TeacherFragment newInstance(int type) {
		// The type stored here is read back in createContentView.
		TeacherFragment f = new TeacherFragment();
		Bundle arg = new Bundle();
		arg.putInt("key_teacher_type", type);
		f.setArguments(arg);
		return f;
	}

	/**
	 * 简单工厂生成实例
	 */
	public static TeacherFragment newInstanceForQuestion(String imageId, String questionId) {
		// Fixes the type at 4 and stores both ids, which createContentView reads only when the
		// type is 4.
		TeacherFragment f = new TeacherFragment();
		Bundle arg = new Bundle();
		arg.putInt("key_teacher_type", 4);
		arg.putString("image_id", imageId);
		arg.putString("question_id", questionId);
		f.setArguments(arg);
		return f;
	}

	/**
	 * 加载下一页；无网络时提示并结束刷新
	 */
	void loadNextPage() {
		// Offline: the refresh spinner is stopped by a runnable posted 100 ms later, and loading
		// stays as it was.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
			refreshListView.postDelayed(new TeacherStopRefreshRunnable(this), 100L);
		} else if (adapter != null && adapter.getCount() != 0) {
			// With rows already shown, the next page comes from the data source's showMessageCount
			// with the current page, not from loadData, which would reset page to 1.
			if (!loading) {
				loading = true;
				if (dataSource != null) {
					dataSource.showMessageCount(page);
				} else {
					ToastUtil.show(getActivity(), "请重启应用");
				}
			}
		} else if (!loading) {
			// With no rows yet, a fresh first-page load starts; the flag blocks further requests
			// until a callback clears it.
			loading = true;
			loadData(false);
		}
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
		EventBus.getDefault().register(this);
		context = this.getActivity();
		View view = inflater.inflate(R.layout.fragment_teacher_list, null);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		refreshListView.setOnRefreshListener(new TeacherRefreshListener(this));
		refreshListView.setOnLastItemVisibleListener(new TeacherLoadMoreListener(this));
		if (getArguments() != null) {
			teacherType = getArguments().getInt("key_teacher_type");
		}
		// Without a data source nothing can load the list, so the host activity is closed.
		if (dataSource != null) {
			listState = dataSource.bindListView(refreshListView);
			// listState is created only here; onResult and onError set its state after each
			// response.
			listState.setState(DataPager.STATE_LOADING);
		} else {
			ToastUtil.show(getActivity(), "请重启应用");
			getActivity().finish();
		}

		if (teacherType == 4 && getArguments() != null) {
			Bundle args = getArguments();
			imageId = args.getString("image_id");
			questionId  =args.getString("question_id");
		}
		return view;
	}

	/**
	 * Resets the page before asking the data source to load; isLoadMore is true only from initData
	 * and false from reload and loadNextPage.
	 */
	void loadData(boolean isLoadMore) {
		if (dataSource != null) {
			resetPage();
			dataSource.setLoading(isLoadMore);
		} else {
			ToastUtil.show(getActivity(), "请重启应用");
		}
	}

	/**
	 * 上拉加载列表最后一项的距离
	 */
	public final double getLastDistance() {
		// Reads the last item, or item 0 when there is one item or none; e.g. 5 items reads item
		// 4. Returns 0 when there is no adapter or no row.
		double distance = 0;
		int position = 0;
		if (adapter != null && adapter.getCount() > 0) {
			position = adapter.getCount() - 1;
			if (position > 0) {
			} else {
				position = 0;
			}
			distance = ((TeacherItem) adapter.getItem(position)).distance;
		}
		return distance;
	}

	/**
	 * 列表Item数量 
	 */
	public final int getItemCount() {
		if(adapter!=null){
		return adapter.getCount();
		}
		return 0;
	}
    @Override
    public final void onRequestStart() {
	
    }
	@Override
	public final void onResult(Object requestInstance) {
		// The flag and spinner are reset before the activity check, so they are cleared even when
		// a detached fragment drops the result.
		loading = false;
		refreshListView.onRefreshComplete();
        if(getActivity()==null){
            MobclickAgent.reportError(EDUApplication.getInstance().getApplicationContext(), "TeacherFragment onSuccess "+"getActivity() is null");
            return;
        }
		if (requestInstance instanceof TeacherListModel) {
			TeacherListModel teachers = (TeacherListModel) requestInstance;
			if (dataSource != null) {
				// The data source receives every teacher list, empty or not, before this fragment
				// changes its own adapter.
				dataSource.showTeachers(teachers);
			} else {
				ToastUtil.show(getActivity(), "请重启应用");
				getActivity().finish();
			}
			// An empty result still ends the loading state; an empty first page says nothing was
			// found. If it came from a refresh (isUpdate), old rows and the selection are dropped so
			// no stale teachers remain.
			if (teachers.result == null || teachers.result.size() == 0) {
				// For example, page 1 with no teachers shows the empty state, while page 3 with
				// none keeps the normal list.
				listState.setState(page == 1 ? DataPager.STATE_EMPTY : DataPager.STATE_NORMAL);
				if (adapter != null) {
					int size = adapter.getCount();
				}
				if (teachers.isUpdate && adapter != null && adapter.getCount() > 0) {
					adapter.clearTeachers();
					adapter.clearSelection();
					adapter.notifyDataSetChanged();
				}

			} else {
				// The page advances only on non-empty data, so after an empty answer the same page
				// is asked for again.
				page++;
				listState.setState(DataPager.STATE_NORMAL);
				if (adapter == null) {
					// The first non-empty result builds the adapter with that list and makes it
					// the item click handler; isUpdate is not checked on this path.
					adapter = new TeacherAdapter(getActivity(), teachers,imageId,questionId);
					refreshListView.setAdapter(adapter);
					refreshListView.setOnItemClickListener(adapter);
				} else {
					// A refresh replaces rows and selection and then scrolls to the top; any other
					// page is appended.
					if (teachers.isUpdate) {
						adapter.clearTeachers();
						adapter.clearSelection();
					}
					adapter.addTeachers(teachers.result);
					adapter.notifyDataSetChanged();
					if (teachers.isUpdate) {
						ToastUtil.scrollToTop(refreshListView);
					}
				}
			}
		}
	}

	@Override
	public final void onError(Object requestInstance) {
		// As in onResult, the flag and spinner are reset first.
		loading = false;
		refreshListView.onRefreshComplete();
		if(requestInstance instanceof TeacherListModel){
			TeacherListModel teachers = (TeacherListModel) requestInstance;
		// A failed refresh empties the list; here the selection is not cleared.
		if (teachers.isUpdate && adapter != null && adapter.getCount() > 0) {
			adapter.clearTeachers();
			adapter.notifyDataSetChanged();
		}
		}

		listState.setState(DataPager.STATE_ERROR);
	}

	/**
	 * EventBus事件监听
	 * @param event
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof FollowChangedEvent) {
			FollowChangedEvent followEvent = (FollowChangedEvent) event;
			if (adapter == null) {
				return;
			}
			adapter.setFollowed(followEvent.teacherId, followEvent.followed);
			// The row's followed flag is always updated first. Types 3 and 0 hide a teacher once
			// followed, and types 2 and 4 hide one once unfollowed. For example, in type 2 an
			// unfollow of a teacher hides that teacher's row.
			if (3 == teacherType) {
				if (followEvent.followed) {
					adapter.hideTeacher(followEvent.teacherId);
				} else {
					adapter.unhideTeacher(followEvent.teacherId);
				}
			} else if (2 == teacherType) {
				if (!followEvent.followed) {
					adapter.hideTeacher(followEvent.teacherId);
				} else {
					adapter.unhideTeacher(followEvent.teacherId);
				}
			} else if (4 == teacherType) {
				if (!followEvent.followed) {
					adapter.hideTeacher(followEvent.teacherId);
				} else {
					adapter.unhideTeacher(followEvent.teacherId);
				}
			} else if (teacherType == 0) {
				if (followEvent.followed) {
					adapter.hideTeacher(followEvent.teacherId);
				} else {
					adapter.unhideTeacher(followEvent.teacherId);
				}
			}
			if (dataSource != null) {

				// The data source is told of every follow change, together with the adapter.
				dataSource.setAdapters(adapter, followEvent);
			} else {
				ToastUtil.show(getActivity(), "请重启应用");
				getActivity().finish();
			}
		}else if(event instanceof TeacherListEmptyEvent){
			TeacherListEmptyEvent teacherEvent=(TeacherListEmptyEvent)event;
			// Only an event that asks for a reload starts again from page 1.
			if(teacherEvent.needReload){
				reload();
			}
		}else if(event instanceof MessageAddRemoveEvent){
			MessageAddRemoveEvent messageEvent=(MessageAddRemoveEvent)event;
			// Events without a teacher id are ignored; otherwise that teacher's message count is
			// adjusted up or down by isAdd.
			if(!TextUtils.isEmpty(messageEvent.teacherId)){
				if (adapter != null) {
				    adapter.adjustMessageCount(messageEvent.teacherId, messageEvent.isAdd);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering first stops events from reaching the adapter while it is being cleared.
		EventBus.getDefault().unregister(this);
		if (adapter != null) {
			adapter.clearTeachers();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public final void reload() {
		if (adapter != null) {
			// The selection is dropped before the fresh first-page load.
			adapter.clearSelection();
		}
		loadData(false);
	}

	/**
	 * 首次加载数据
	 */
	@Override
	protected final void initData() {
		// The only call that passes true to loadData.
		loadData(true);
	}

	/**
	 * 提交已选中的老师
	 */
	public final void clearData() {
		if (adapter != null) {
			// Hands the current selection to the adapter's submitSelected; does nothing before the
			// first result.
			adapter.submitSelected();
		}
	}

	/**
	 * 清除选中并更新ListView显示
	 */
	public final void refreshAdapter() {
		if (adapter != null) {
			adapter.clearSelection();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Must be called before createContentView, which closes the activity when this is still null.
	 */
	public final void setDataSource(TeacherListView dataSource) {
		this.dataSource = dataSource;
	}

}

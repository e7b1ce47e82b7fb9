/*
 * Shows a pull-to-refresh list of topics. A CircleLoader supplies the rows as a cursor, and
 * CircleApi fetches topics from the network. onAfterCreate starts loader 4, onCreateLoader picks
 * queryType from mineFlag and sortType, and the first onLoadFinished builds the adapter and asks
 * loadTopics for a clean first load. Pull gestures go through handleRefresh, which pages by
 * pageIndex for the hot sort and by the last row's timestamp for the others. The loading flag lets
 * only one request run at a time. onResult or onError clear it and set the DataPager state, and a
 * PostSuccessEvent from EventBus reloads the latest list.
 */
package com.calsazo.education;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.CircleApi;
import com.calsazo.education.data.CircleCursorAdapter;
import com.calsazo.education.data.CircleLoader;
import com.calsazo.education.event.PostSuccessEvent;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 圈子列表
 */
public class CircleFragment extends FrameFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener, ApiListener {

    public static String shareUrl;
    /**
     * sortType is compared against these values with ==. Its default of 0 matches none of them.
     */
    public static int SORT_HOT = 1;
    public static int SORT_LATEST = 2;
    public static int SORT_FOLLOW = 3;


    /**
     * Set to this in createContentView and passed to the adapter when the adapter is built.
     */
    private CircleFragment owner;
    PullToRefreshListView listView;
    CircleCursorAdapter adapter;
    private ShareCallback adapterCallback;

    /**
     * Passed to the adapter together with CircleLoader.projection.
     */
    int[] viewIds = {
            R.id.avatar, R.id.name, R.id.grade,
            R.id.content, R.id.photo, R.id.post_time_content
    };

    private View loadingView;
    private View rootView;
    public String className = CircleFragment.class.getName();

    /**
     * handleRefresh compares its requestType argument against these two values.
     */
    int REQUEST_REFRESH = 0x1;
    int REQUEST_LOAD_MORE = 0x2;
    /**
     * Paging starts at 1. It advances only in onResult, and only for SORT_HOT.
     */
    int pageIndex = 1;

    /**
     * Set by loadTopics before a request. It is cleared only when the reply, in onResult or
     * onError, is a TopicListModel. While it is true, loadTopics drops new requests instead of
     * queuing them.
     */
    private boolean loading = false;
    /**
     * Replaced by the "tag_id" argument whenever arguments exist, and becomes null if that key is
     * absent.
     */
    private String tagId = "2";

    int sortType;
    private int queryType = 0;

    private DataPager<PullToRefreshListView> stateManager;
    private String category;

    /**
     * createContentView overwrites mineFlag with the "ismine" argument whenever arguments are
     * present, and that value is 0 when the key is missing.
     */
    public final void setMineFlag(int mineFlag) {
        this.mineFlag = mineFlag;
    }

    int mineFlag = 0;

    public final void setSortType(int sortType) {
        this.sortType = sortType;
    }
    private String keyword;
    /**
     * Sent with every loadTopics request. In onResult, a non-null keyword with mineFlag 1 turns
     * the empty-state code into 4.
     */
    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    public final void setCategory(String category) {
        this.category = category;
    }

    // 下拉刷新或上拉加载更多
    static void handleRefresh(CircleFragment fragment, int requestType) {
        // Hot sort pages by number and always sends ismine 0. A refresh resets to page 1, and a
        // load-more sends the current pageIndex, which onResult has already advanced. Example:
        // after the reply for page 1, pageIndex is 2, so the next pull-up asks for page 2.
        if (fragment.sortType == SORT_HOT) {
            if (requestType == fragment.REQUEST_REFRESH) {
                fragment.pageIndex = 1;
                fragment.loadTopics(true, 0L, 0, fragment.pageIndex, fragment.sortType);
            } else {
                fragment.loadTopics(false, 0L, 0, fragment.pageIndex, fragment.sortType);
            }
            Logger.debug("第几页", "" + fragment.pageIndex);
        } else if (requestType == fragment.REQUEST_REFRESH) {
            // Other sorts refresh with id 0 and leave pageIndex as it is.
            fragment.loadTopics(true, 0L, fragment.mineFlag, fragment.pageIndex, fragment.sortType);
        } else if (requestType == fragment.REQUEST_LOAD_MORE && fragment.adapter.getCount() > 0) {
            int lastPosition = fragment.adapter.getCount() - 1;
            // getItem on a cursor adapter moves the shared cursor to the last row. That row's
            // "lastmodify" (when mineFlag is 0) or "postCreateTime" (otherwise) becomes the id for
            // the next page.
            Cursor item = (Cursor) fragment.adapter.getItem(lastPosition);
            fragment.loadTopics(false,
                    fragment.mineFlag == 0 ? item.getLong(item.getColumnIndex("lastmodify"))
                    : item.getLong(item.getColumnIndex("postCreateTime")),
                    fragment.mineFlag, fragment.pageIndex, fragment.sortType);
        }
    }
    
    @Override
    public void onLoadFinished(Loader<Cursor> objectLoader, Cursor cursor) {
        Logger.debug(className, "onLoadFinished");
        // A new adapter is built on the first loader delivery and a clean reload with id 0 is
        // then requested; later deliveries only swap the cursor.
        if (adapter != null) {
            adapter.swapCursor(cursor);
            return;
        }
        // Relies on owner and adapterCallback, which createContentView has already set. The last
        // argument is true for every mineFlag other than 0.
        adapter = new CircleCursorAdapter(getActivity(), owner, cursor, CircleLoader.projection, viewIds, mineFlag != 0);
        adapter.setListType(mineFlag);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        adapter.setPresenter(adapterCallback);
        
        Logger.debug(className, "onLoadFinished");
        // On this first delivery pageIndex is still 1 unless something changed it earlier.
        loadTopics(true, 0, mineFlag, pageIndex, sortType);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Logger.debug(className, "onCreateLoader");
        // queryType follows mineFlag: 1 gives 3, 2 gives 6, 3 gives 5. With mineFlag 0 it follows
        // sortType: hot 1, latest 2, follow 7. Any other combination keeps the previous value,
        // which starts at 0. loadTopics also sends queryType, so it must be set here first.
        if (mineFlag == 1) {
            queryType = 3;
        } else if (mineFlag == 0) {
            if (sortType == SORT_HOT) {
                queryType = 1;
            } else if (sortType == SORT_LATEST) {
                queryType = 2;
            } else if (sortType == SORT_FOLLOW) {
                queryType = 7;
            }
        } else if (mineFlag == 2) {
            queryType = 6;
        } else if (mineFlag == 3) {
            queryType = 5;
        }
        // The loader gets the application context and the queryType just chosen.
        cursorLoader = new CircleLoader(getActivity().getApplicationContext(), queryType, null);
        return cursorLoader;
    }

    /**
     * Holds the loader most recently returned by onCreateLoader.
     */
    CircleLoader cursorLoader;

    @Override
    public void onLoaderReset(Loader<Cursor> objectLoader) {
        Logger.debug(className, "onLoaderReset");
        // Assumes onLoadFinished has already built the adapter.
        adapter.swapCursor(null);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle bundle) {
        rootView = inflater.inflate(R.layout.circle, null);
        // Registration here is paired with unregister in onDestroy. Between the two, EventBus
        // delivers PostSuccessEvent to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagId = arguments.getString("tag_id");
            mineFlag = arguments.getInt("ismine");
        }
		adapterCallback = new CircleFragmentShareListener(this);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        loadingView = rootView.findViewById(R.id.view_loading);
        owner = this;
        
        stateManager = new DataPager<PullToRefreshListView>(listView, getActivity(),
                DataPager.TYPE_LIST);

        // The loading state stays until onResult or onError sets another one.
        stateManager.setState(DataPager.STATE_LOADING);
        
        listView.setOnRefreshListener(new CircleFragmentRefreshListener(this));
        // BOTH enables pull-down and pull-up, and both go to CircleFragmentRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        
        loadingView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Only the latest list reloads after a post, always from page 1 with ismine 0.
     */
    public void onEventMainThread(PostSuccessEvent e) {
        // 新鲜列表刷新
        if (sortType == SORT_LATEST) {
            pageIndex = 1;
            loadTopics(true, 0, 0, pageIndex, sortType);
        }
    }

    
    @Override
    protected final void onAfterCreate() {
        Logger.debug("doAfterCreate", "doAfterCreate");
        if (getActivity() != null) {
            // initLoader reuses an existing loader with id 4 if there is one, and otherwise calls
            // onCreateLoader.
            getLoaderManager().initLoader(4, null, CircleFragment.this);
        }
    }

    final void loadTopics(boolean clean, final long id, int ismine,
                          int pageIndex, int sortType) {
        if (getActivity() != null) {
            // When offline, no request is made and loading is not set, so
            // CircleFragmentUpdateRunnable, posted 100 ms later, and later calls can still start a
            // request.
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
                listView.postDelayed(new CircleFragmentUpdateRunnable(this), 100);
            } else {
                if (!loading) {
                    loading = true;
                    CircleApi api = new CircleApi(getActivity());
                    api.setListener(this);
                    // queryType is the value set by the last onCreateLoader, and tagId may be null
                    // if the arguments lacked "tag_id".
                    api.loadTopics(tagId, clean, id, ismine, queryType, sortType, pageIndex, keyword, category);
                }
            }
        }
    }

    @Override
    public final void onResumeView2() {
        Logger.info("CircleFragment", "onResumeView() " + System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Logger.info("CircleFragment", "onDestroy() " + System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(CircleFragment.class.getName());
        Logger.info("CircleFragment", "onResume() " + System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(CircleFragment.class.getName()); 
        Logger.info("CircleFragment", "onPause() " + System.currentTimeMillis());
    }

    public final void updateEmptyState() {
        // The empty state is shown only when the adapter holds exactly one row. With zero rows, or
        // two or more, the state is left as it is.
        if (adapter.getCount() == 1) {
            stateManager.setState(DataPager.STATE_EMPTY);
        }
    }

    @Override
    public final void onResult(Object result) {
        if (result instanceof TopicListModel) {
            listView.onRefreshComplete();
            loading = false;
            TopicListModel topicList = (TopicListModel) result;
            // pageIndex advances on every TopicListModel reply for the hot sort, including empty
            // or refresh replies.
            if (sortType == SORT_HOT) {
                pageIndex++;
            }
            // With a null result, neither the pager state nor the loading view is changed.
            if (topicList.result != null) {
                // The loader re-reads the rows after this reply, so the reply decides emptiness.
                if (topicList.result.topics.isEmpty() && (topicList.isRefresh || adapter.getCount() == 0)) {
                    // a friend's posts (keyword set) are not the user's own
                    stateManager.setState(DataPager.STATE_EMPTY, mineFlag == 1 && keyword != null ? 4 : mineFlag);
                } else {
                    stateManager.setState(DataPager.STATE_NORMAL);
                }
                loadingView.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public final void onError(Object result) {
        // The error state is set for any error result. The refresh spinner and the loading flag
        // are reset only for a TopicListModel.
        loadingView.setVisibility(View.GONE);
        if (result instanceof TopicListModel) {
            listView.onRefreshComplete();
            loading = false;
        }
        stateManager.setState(DataPager.STATE_ERROR);
    }

    public final void refreshList() {
        // Any adapter loading is stopped before a clean refresh is requested.
        if (adapter != null)
            adapter.stopLoading();
        handleRefresh(this, REQUEST_REFRESH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 222 is the request code used when NewPostActivity is opened. resultCode is not checked,
        // so the list refreshes even when the post screen is cancelled.
        if (requestCode == 222) {
            refreshList();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.post_iv:
                intent = new Intent(getActivity(), NewPostActivity.class);
                // Always "2", whatever tagId this fragment holds.
                intent.putExtra("tag_id", "2");
                startActivityForResult(intent, 222);
                break;
        }
    }
    
    public final void scrollToTop() {
        // listView is null until createContentView runs.
        if (listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
    }
}

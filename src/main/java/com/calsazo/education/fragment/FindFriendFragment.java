/*
 * Shows one of four student lists in a pull-to-refresh list, picked by the type set through
 * setType before the view is made. load chooses the FriendRequest call for that type and records
 * the requested page in loadingPage. The request calls back into onResult or onError: onResult
 * commits the page to pageNo, then replaces or appends the adapter's rows, and both set
 * DataPager's state. The nearby list needs the application's stored location first; without one, a
 * LocationHelper is started and onLocationReceived repeats the load.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.senior.oe.st.edy.R;

import com.amap.api.location.AMapLocation;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.FriendRequest;
import com.calsazo.education.data.FriendAdapter;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.location.LocationHelper;
import com.calsazo.education.location.LocationListener;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.WhoAddItem;
import com.calsazo.education.widget.FrameFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * A list of students, by type as FriendAdapter draws them: 0 who asked to be my friend, 1 who
 * supported me, 2 who is near me, 3 my friends.
 */
public final class FindFriendFragment extends FrameFragment implements ApiListener, LocationListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private static final String PAGE_SIZE = "10";

    /**
     * Read by createContentView for the adapter and the request, so setType must come before the
     * view is created.
     */
    private int type;
    /**
     * Last page actually shown; a pull-up asks for pageNo + 1.
     */
    private int pageNo = 1;
    /**
     * Page of the request in flight. It becomes pageNo only when results arrive, so a failed load
     * leaves pageNo unchanged.
     */
    private int loadingPage = 1;
    private PullToRefreshListView listView;
    private FriendAdapter adapter;
    private DataPager<PullToRefreshListView> pager;
    private FriendRequest request;
    private LocationHelper locationHelper;
    /**
     * False until the first onResumeView2, so the first showing does not load twice.
     */
    private boolean shownBefore;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.find_friend_fragment, null);
        listView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
        adapter = new FriendAdapter(getActivity(), type);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        pager = new DataPager<PullToRefreshListView>(listView, getActivity(), DataPager.TYPE_LIST);
        // The friend list (type 3) builds its request with 3, every other type with 0.
        request = new FriendRequest(getActivity(), type == 3 ? 3 : 0);
        request.setListener(this);
        return root;
    }

    @Override
    protected void loadData() {
        pager.setState(DataPager.STATE_LOADING);
        load(1);
    }

    /** Back from a friend's profile, where the friendship may have ended, my friends load again. */
    @Override
    public void onResumeView2() {
        if (type == 3 && shownBefore) {
            load(1);
        }
        shownBefore = true;
    }

    /** Reloads the first page; a nearby list locates again first. */
    @Override
    public void refresh() {
        if (type == 2) {
            // Clearing the stored fix makes load(1) start a LocationHelper instead of reusing an
            // old position.
            EDUApplication.getInstance().setLocation(null);
        }
        load(1);
    }

    final void load(int page) {
        loadingPage = page;
        String pageText = String.valueOf(page);
        switch (type) {
            case 0:
                request.loadToMeRequests(pageText, PAGE_SIZE);
                break;
            case 1:
                request.loadSupportMeList(pageText, PAGE_SIZE);
                break;
            case 2:
                AMapLocation location = EDUApplication.getInstance().getLocation();
                if (location == null) {
                    // Only one helper at a time, so repeated pulls while locating do not start
                    // another.
                    if (locationHelper == null) {
                        locationHelper = new LocationHelper(getActivity(), this);
                    }
                } else {
                    // Nearby users come nearest first, in one page within 10 km.
                    loadingPage = 1;
                    request.loadNearUsers(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()),
                            "0", "10000", "20", "false");
                }
                break;
            default:
                // Type 3 and any other value use the rank list, whose reply is a RankList rather
                // than a plain list.
                request.loadRankList(pageText);
                break;
        }
    }

    @Override
    public void onLocationReceived(AMapLocation location) {
        // Cleared first, so a load triggered from here can start a new helper if needed.
        locationHelper = null;
        if (location != null && getActivity() != null) {
            // Repeats the page asked for before locating; for type 2 load resets it to 1 anyway.
            load(loadingPage);
        } else if (location == null) {
            // A failed fix is reported like a failed request: the pull ends, and an empty list
            // shows the error state.
            onError(null);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object result) {
        // A reply that arrives after the fragment has left its activity is dropped before any view
        // is touched.
        if (getActivity() == null) {
            return;
        }
        listView.onRefreshComplete();
        // Example: with pageNo 2, a pull-up calls load(3); the reply sets pageNo to 3 and the rows
        // are appended.
        pageNo = loadingPage;
        if (result instanceof RankList) {
            ArrayList<RankListItem> items = ((RankList) result).result;
            // A null list counts as empty, so an empty first page clears the rows and shows the
            // empty state.
            if (items == null) {
                items = new ArrayList<RankListItem>();
            }
            if (pageNo == 1) {
                adapter.setRankItems(items);
            } else {
                adapter.addRankItems(items);
            }
        } else if (result instanceof ArrayList) {
            ArrayList<WhoAddItem> items = (ArrayList<WhoAddItem>) result;
            if (pageNo == 1) {
                adapter.setWhoAddItems(items);
            } else {
                adapter.addWhoAddItems(items);
            }
        } else {
            // Any other reply ends the pull but leaves the rows and state as they were.
            return;
        }
        adapter.notifyDataSetChanged();
        pager.setState(adapter.getCount() == 0 ? DataPager.STATE_EMPTY : DataPager.STATE_NORMAL);
    }

    @Override
    public void onError(Object error) {
        if (getActivity() == null) {
            return;
        }
        listView.onRefreshComplete();
        // Rows already shown stay visible after an error; only an empty list shows the error
        // state.
        pager.setState(adapter.getCount() == 0 ? DataPager.STATE_ERROR : DataPager.STATE_NORMAL);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(pageNo + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header views turns the list position into an index into the adapter's
        // data.
        int index = position - listView.getRefreshableView().getHeaderViewsCount();
        String userId = null;
        // Friend rows come from rank items; the other types use WhoAddItem rows, whose user may be
        // missing.
        if (type == 3) {
            if (adapter.getRankItems() != null && index >= 0 && index < adapter.getRankItems().size()) {
                userId = adapter.getRankItems().get(index).user_id;
            }
        } else if (adapter.getWhoAddItems() != null && index >= 0 && index < adapter.getWhoAddItems().size()) {
            WhoAddItem item = adapter.getWhoAddItems().get(index);
            userId = item.user_info == null ? null : item.user_info.user_id;
        }
        // Rows out of range, or without a user, open nothing.
        if (userId != null) {
            FriendDetailActivity.start(getActivity(), userId);
        }
    }

    @Override
    public void releaseResources() {
        // Stops a fix still in progress so it cannot call back after release; clearing the field
        // lets a later load start a new one.
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper = null;
        }
    }
}

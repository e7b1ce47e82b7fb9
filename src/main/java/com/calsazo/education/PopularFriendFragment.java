/*
 * Loads a rank list page by page through FriendRequest and shows it in a pull-to-refresh list,
 * whose DataPager shows loading, empty, error or normal. loadData starts at page 1, a pull down
 * asks for page 1 again and a pull up asks for the page after the last one answered. An answer for
 * page 1, or the first answer at all, replaces the rows; any later page is appended. A tapped row
 * opens that user's detail. setRankType has to be called before the content view is made, because
 * the pull mode and the request both read it there.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.FriendRequest;
import com.calsazo.education.data.FriendAdapter;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.widget.FrameFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * One of RankListActivity's rank lists: rank type 1 my friends and me by supports
 * (friend/rankList), 2 the ten most supported students (rank/topTen).
 */
public final class PopularFriendFragment extends FrameFragment implements ApiListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private int rankType = 1;
    /**
     * pageNo is the last page answered and loadingPage the page asked for. loadingPage becomes
     * pageNo only when its answer arrives, so a failed pull up leaves pageNo as it was and the
     * next pull up asks for the same page again.
     */
    private int pageNo = 1;
    private int loadingPage = 1;
    private RankList rankList;
    private PullToRefreshListView listView;
    private FriendAdapter adapter;
    private DataPager<PullToRefreshListView> pager;
    private FriendRequest request;

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    /** The ranks shown so far, or null before the first answer. */
    public RankList getRankList() {
        return rankList;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.find_friend_fragment, null);
        listView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
        adapter = new FriendAdapter(getActivity(), 3);
        listView.setAdapter(adapter);
        // In PULL_FROM_START mode a pull up never happens, so type 2 is only ever loaded from page
        // 1.
        listView.setMode(rankType == 2 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        pager = new DataPager<PullToRefreshListView>(listView, getActivity(), DataPager.TYPE_LIST);
        request = new FriendRequest(getActivity(), rankType);
        request.setListener(this);
        return root;
    }

    @Override
    protected void loadData() {
        pager.setState(DataPager.STATE_LOADING);
        load(1);
    }

    private void load(int page) {
        loadingPage = page;
        request.loadRankList(String.valueOf(page));
    }

    @Override
    public void onResult(Object result) {
        // The fragment may already be detached when the answer arrives, and then no view is
        // touched. An answer that is not a RankList is dropped in the same way.
        if (getActivity() == null || !(result instanceof RankList)) {
            return;
        }
        listView.onRefreshComplete();
        pageNo = loadingPage;
        RankList page = (RankList) result;
        // A null result list is treated as empty, so the adapter is never handed null.
        ArrayList<RankListItem> items = page.result == null ? new ArrayList<RankListItem>() : page.result;
        // Example: after pages 1 and 2 arrive, page 2's rows were appended; a pull down then
        // answers page 1 and all rows are replaced. rankList keeps the first page's object.
        if (pageNo == 1 || rankList == null) {
            rankList = page;
            rankList.result = items;
            adapter.setRankItems(items);
        } else {
            adapter.addRankItems(items);
        }
        adapter.notifyDataSetChanged();
        // The empty state shows only when no row is listed at all, so an empty later page leaves
        // the rows already shown.
        pager.setState(adapter.getCount() == 0 ? DataPager.STATE_EMPTY : DataPager.STATE_NORMAL);
    }

    @Override
    public void onError(Object error) {
        if (getActivity() == null) {
            return;
        }
        listView.onRefreshComplete();
        // An error shows the error state only while nothing is listed; rows already shown stay,
        // with the pull ended.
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
        // Header views shift list positions, so they are subtracted first. Example: with one
        // header, position 3 is item 2. The bounds check drops taps on headers and footers.
        int index = position - listView.getRefreshableView().getHeaderViewsCount();
        ArrayList<RankListItem> items = adapter.getRankItems();
        if (items != null && index >= 0 && index < items.size()) {
            FriendDetailActivity.start(getActivity(), items.get(index).user_id);
        }
    }
}

/*
 * Shows the VIP trade list in a pull-to-refresh list whose rows come from VipLoader, while VipApi
 * fetches pages from the network. createContentView builds the list and a DataPager in the loading
 * state. loadData registers a content observer on the VIP URI and starts loader 13. Each cursor
 * delivery builds a new VipCursorAdapter, gives it to the observer and requests the first page of
 * ten entries, so the observer from loadData must exist before the loader finishes. onResult and
 * onError move the pager to normal, empty or error, and onDestroy unregisters the observer.
 */
package com.calsazo.education.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.VipApi;
import com.calsazo.education.data.AdapterChangeObserver2;
import com.calsazo.education.data.VipCursorAdapter;
import com.calsazo.education.data.VipLoader;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.VipHistoryModel;
import com.calsazo.education.model.VipTable;
import com.calsazo.education.widget.FrameFragment;

public class VipFragment extends FrameFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, ApiListener {
    private View rootView;
    VipCursorAdapter  adapter;
	PullToRefreshListView listView;
    private VipLoader cursorLoader;
    final String[] titles = new String[2];
    /**
     * Created in loadData, handed each new adapter in onLoadFinished, and unregistered and cleared
     * in onDestroy.
     */
    private AdapterChangeObserver2 observer;
    private int[] viewIds = {};
    private DataPager loadHelper;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.vip, null);
    	listView = (PullToRefreshListView) rootView.findViewById(R.id.vip_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new VipRefreshListener(this));
        loadHelper = new DataPager<>(listView, getActivity(), DataPager.TYPE_VIP);
        loadHelper.setState(DataPager.STATE_LOADING);
        return rootView;
    }

    @Override
    protected final void loadData() {
        observer = new AdapterChangeObserver2(getActivity());
        // Registered with notifyForDescendants true, so changes under any child of VIPURL also
        // reach it; the application context's resolver is used both here and in onDestroy, so the
        // same resolver later unregisters it.
        getActivity().getApplicationContext().getContentResolver().registerContentObserver(
                VipTable.Columns.VIPURL, true, observer);
        getLoaderManager().initLoader(13, null, this);
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        cursorLoader = new VipLoader(getActivity());
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
int count = cursor.getCount();
        adapter = new VipCursorAdapter(getActivity(), cursor,VipLoader.projection, viewIds);
        listView.setAdapter(adapter);
        observer.setAdapter(adapter);
        // Every cursor delivery asks for page 1 with 10 entries and more set to false.
        loadHistory(false, 10, 1);
        // With no network the pager shows an error at once, even though the request above has
        // already been sent.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            loadHelper.setState(DataPager.STATE_ERROR);
        } else {
            adapter.getCount();
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        adapter.swapCursor(null);
    }

    @Override
    public final void onRefreshFinished() {
    	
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
    public void onDestroy() {
        // The null check and reset mean nothing is unregistered when loadData never ran, and a
        // second call does not unregister twice.
        if (observer != null) {
            getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    	
    }

    public final void loadHistory(Boolean more, int len, int page) {
        // Returns without a request when the fragment has no activity, since the API is built from
        // that context.
        if (getActivity() == null) {
            return;
        }
        VipApi api = new VipApi(getActivity());
        api.setListener(this);
        api.loadTradeList(more, len, page);
    }

	@Override
	public final void onResult(Object entity) {
		// Any reply first sets the normal state; STATE_EMPTY then overrides it when totalcount is
		// 0.
		loadHelper.setState(DataPager.STATE_NORMAL);
		if (entity != null && entity instanceof VipHistoryModel) {
			VipHistoryModel leson = (VipHistoryModel)entity;
			if (leson != null) {
	            if (leson.result.totalcount == 0) {
	                loadHelper.setState(DataPager.STATE_EMPTY);
	            }
	        }
		}
	}

	@Override
	public final void onError(Object error) {
		// Any failure shows the error state.
		loadHelper.setState(DataPager.STATE_ERROR);
	}
}

package com.calsazo.education.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.adapter.MessageCursorAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.MessageApi;
import com.calsazo.education.data.MessageListCursorLoader;
import com.calsazo.education.prefs.AppPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The messages of one section (1 my asks, 2 my answers, 3 the circle): fetched into the
 * messagelist table, shown from it; pull down reloads, pull up adds older ones.
 */
public class MessageListFragment extends Fragment implements ApiListener,
        LoaderManager.LoaderCallbacks<Cursor>, PullToRefreshBase.OnRefreshListener2<ListView> {

    private int section;
    private PullToRefreshListView listView;
    private MessageCursorAdapter adapter;

    public final void setSection(int section) {
        this.section = section;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.message_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new MessageCursorAdapter(getActivity(), null, new String[0], new int[0]);
        adapter.setMode(section);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        getLoaderManager().initLoader(0, null, this);
        loadData(true, 0L);
        return view;
    }

    private void loadData(boolean refresh, long time) {
        MessageApi api = new MessageApi(getActivity());
        api.setListener(this);
        api.getMessageList(false, section, time, refresh);
    }

    @Override
    public void onResult(Object result) {
        if (getActivity() != null) {
            adapter.clearAcceptedIds();
            getLoaderManager().restartLoader(0, null, this);
            markRead();
        }
        listView.onRefreshComplete();
    }

    /** The server marks the messages it lists read: the section's unread count (its menu's number) is 0. */
    private void markRead() {
        if (section == 1) {
            AppPrefs.setMyAskMsgCount(getActivity(), 0);
        } else if (section == 2) {
            AppPrefs.setMyAnswerMsgCount(getActivity(), 0);
        } else if (section == 3) {
            AppPrefs.setGgCount(getActivity(), 0);
        }
    }

    @Override
    public void onError(Object error) {
        listView.onRefreshComplete();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new MessageListCursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(true, 0L);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Cursor cursor = adapter.getCursor();
        if (cursor != null && cursor.moveToLast()) {
            loadData(false, Long.parseLong(cursor.getString(cursor.getColumnIndex("createtime"))));
        } else {
            loadData(true, 0L);
        }
    }
}

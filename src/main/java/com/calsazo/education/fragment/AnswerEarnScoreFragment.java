/*
 * Lists the help topics stored in the postlist table whose type equals listType, newest createtime
 * first. The first view and every pull call loadData, which picks the StudyTopicApi request by
 * listType. When a request succeeds, onResult re-queries the table, swaps the cursor in and
 * toggles the host activity's list and empty layouts. For paging, listType 2 counts pages in
 * pageNo, while the other types pass the oldest shown createtime. Tapping a row opens
 * SubjectDetailActivity with request code 88.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.MyAnswerListActivity;
import com.calsazo.education.MyAskListActivity;
import com.calsazo.education.SubjectDetailActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.StudyTopicApi;
import com.calsazo.education.model.PostItem;
import com.calsazo.education.prefs.AppPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A list of help topics kept in the postlist table: listType 1 others' open questions to answer,
 * 2 the questions I answered, 3 the questions I asked. Pull down reloads, pull up adds older ones;
 * a row opens the topic's detail.
 */
public class AnswerEarnScoreFragment extends Fragment implements ApiListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Set this before onCreateView runs, because the first load there and the query in onResult
     * both read it.
     */
    public int listType = 1;
    /**
     * Used only for listType 2: a type 1 load resets it to 1 and each type 2 load adds one, so two
     * pull-ups give 1, then 2, then 3.
     */
    private int pageNo = 1;
    private PullToRefreshListView listView;
    private SimpleCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_earn_score, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.answer_earn_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        // Starts with no cursor, which onResult supplies; the three columns fill the three views
        // in order.
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.answer_earn_item, null,
                new String[] {PostItem.Columns.AUTHOR_LOGIN_NAME, PostItem.Columns.CONTENT, PostItem.Columns.REPLY_COUNT},
                new int[] {R.id.item_author, R.id.item_content, R.id.item_reply_count}, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(1, 0L);
        return view;
    }

    /**
     * @param type 1 the first page, 2 the page after the rows shown
     * @param time the oldest row's createtime, for type 2
     */
    public final void loadData(int type, long time) {
        StudyTopicApi api = new StudyTopicApi(getActivity());
        api.setListener(this);
        if (listType == 2) {
            // The page number is advanced before the request is sent.
            pageNo = type == 1 ? 1 : pageNo + 1;
            api.fetchMyReplyList(pageNo);
        } else if (listType == 3) {
            // The ask list pages by type and time, the same way as the topic list.
            api.fetchMyAskList(type, time);
        } else {
            // the filter screen's choice ("0" for 全部), kept in the grade_subject preferences
            SharedPreferences filter = getActivity().getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
            // The filter preferences are read on every load, so a changed filter takes effect on
            // the next pull; missing keys are sent as empty strings.
            api.fetchTopicList(type, filter.getString("grade", ""), filter.getString("subject", ""),
                    filter.getString("replystatus", ""), time);
        }
    }

    @Override
    public void onResult(Object result) {
        if (getActivity() == null) {
            return;
        }
        // The result object itself is not used; the list is rebuilt from whatever rows with this
        // listType (for example "1") are stored.
        Cursor cursor = getActivity().getContentResolver().query(PostItem.Columns.URI, null, "type = ?",
                new String[] {String.valueOf(listType)}, "CAST(createtime AS INTEGER) DESC");
        // changeCursor also closes the cursor it replaces.
        adapter.changeCursor(cursor);
        listView.onRefreshComplete();
        // A null cursor counts as empty.
        boolean empty = cursor == null || cursor.getCount() == 0;
        // Only these two host activities have empty layouts; in any other host, visibility is left
        // alone.
        if (getActivity() instanceof MyAskListActivity) {
            MyAskListActivity host = (MyAskListActivity) getActivity();
            host.askListLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
            host.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        } else if (getActivity() instanceof MyAnswerListActivity) {
            MyAnswerListActivity host = (MyAnswerListActivity) getActivity();
            host.answerListLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
            host.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onError(Object error) {
        // On error the refresh indicator just stops and the shown rows stay as they were.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(1, 0L);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The rows are in descending order, so the last row is the oldest; its createtime becomes
        // the paging point for older topics.
        Cursor cursor = adapter.getCursor();
        if (cursor != null && cursor.moveToLast()) {
            loadData(2, Long.parseLong(cursor.getString(cursor.getColumnIndex(PostItem.Columns.CREATETIME))));
        } else {
            // With no rows shown, a pull-up loads the first page instead.
            loadData(1, 0L);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // A null item means no row was tapped, and the tap is ignored.
        if (cursor == null) {
            return;
        }
        String authorId = cursor.getString(cursor.getColumnIndex(PostItem.Columns.AUTHOR_ID));
        // This static flag is set before the activity starts and is true only for listType 3.
        SubjectDetailActivity.askMode = listType == 3;
        Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
        intent.putExtra("_id", cursor.getString(cursor.getColumnIndex(PostItem.Columns._ID)));
        // The "author" extra is the text "true" or "false", depending on whether the viewer wrote
        // the topic.
        intent.putExtra("author", String.valueOf(AppPrefs.getUserId(getActivity()).equals(authorId)));
        // The activity is started from the host activity rather than the fragment, so the result
        // with code 88 goes to the activity's onActivityResult.
        getActivity().startActivityForResult(intent, 88);   // 答题赚积分 reloads its rows on return
    }
}

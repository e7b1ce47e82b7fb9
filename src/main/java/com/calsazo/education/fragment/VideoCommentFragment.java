/*
 * Shows the comments of one video in a pull-to-refresh list, where the rows come from a
 * CursorLoader over the comment content URI and network fetches go through VideoCommentApi with
 * this fragment as listener. onCreateView reads the video id, wires up the list, adapter,
 * DataPager and loader, and asks for the first page. refresh handles the two pull kinds: it either
 * reloads from the start or asks for comments older than the last row shown. onResult and onError
 * end any pull in progress and set the DataPager state, while the list content changes only when
 * the loader delivers a new cursor. Tapping a comment not written by the logged-in user hands a
 * reply prefix to the registered reply listener.
 */
package com.calsazo.education.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.VideoCommentAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.VideoCommentApi;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.model.VideoCommentDbModel;
import com.calsazo.education.model.VideoCommentListModel;
import com.calsazo.util.ToastUtil;

/**
 * Video Comment List Fragment
 */
public class VideoCommentFragment extends Fragment implements LoaderManager.LoaderCallbacks,AdapterView.OnItemClickListener,ApiListener{

    /**
     * Set in onCreateView and used only to log elapsed milliseconds in the loader and result
     * callbacks; being static, it is shared by every instance.
     */
    public static long startTime = 0;
    private PullToRefreshListView pullRefreshListView;

    android.support.v4.content.CursorLoader cursorLoader;

    VideoCommentAdapter commentAdapter;
    int[] viewIds = new int[]{R.id.iv_comment_video_avatar,R.id.tv_comment_video_name,R.id.tv_comment_video_content,
            R.id.tv_comment_video_time,R.id.tv_comment_video_gender};
    /**
     * True while a pull gesture waits for its request; onResult and onError call onRefreshComplete
     * only when it is set.
     */
    boolean refreshing = false;
    int TYPE_REFRESH = 1;
    int TYPE_LOAD_MORE = 2;


    /**
     * Stays empty until onCreateView reads the argument; an empty or missing id makes onCreateView
     * finish the activity.
     */
    private String videoId = "";
    private DataPager loadHelper;

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        Cursor cursor = (Cursor)data;
        // Logs the row count and the time since onCreateView, then hands the cursor to the
        // adapter.
        Logger.e("VideoCommentFragment", "onLoaderFinished count : "+cursor.getCount()+" time : "+(System.currentTimeMillis() - startTime));
        commentAdapter.swapCursor(cursor);
        commentAdapter.notifyDataSetChanged();
    }


    /**
     * Columns the loader queries and the adapter receives; postCreateTime, postId, userId and
     * userName are also read by name in refresh and onItemClick.
     */
    public String[] projection = new String[]{
            "_id",
            "postId",
            "postContent",
            "postCreateTime",
            "videoId",
            "userAvatar",
            "userGender",
            "userName",
            "userId"
    };


    /**
     * Stores the id under the videoId key, which onCreateView reads back.
     */
    public static VideoCommentFragment newInstance(String videoId){
        VideoCommentFragment fragment = new VideoCommentFragment();
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Logger.e("VideoCommentFragment","onCreateLoader "+(System.currentTimeMillis() - startTime));
        // Queries every row of the comment URI with no selection, newest first by postCreateTime;
        // that order is what makes the last adapter row the oldest comment in refresh.
        cursorLoader = new android.support.v4.content.CursorLoader(getActivity().getApplicationContext(),
                VideoCommentDbModel.Columns.URI,projection,null,null,"postCreateTime DESC");
        return cursorLoader;
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        Logger.e("VideoCommentFragment","onLoaderReset "+(System.currentTimeMillis() - startTime));
        // Drops the cursor so the adapter stops reading it once the loader releases it.
        commentAdapter.swapCursor(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the shared timestamp that all later log lines measure from.
        startTime = System.currentTimeMillis();
        Logger.e("VideoCommentFragment","onCreateView() "+startTime);
        View root  = inflater.inflate(R.layout.fragment_video_comment,null);
        Bundle b = getArguments();
        if (b != null) {
            videoId = b.getString("videoId");
        }
        // Without a video id nothing is wired up and the activity is closed, so the returned view
        // has no adapter or loader behind it.
        if (TextUtils.isEmpty(videoId)) {
            ToastUtil.show(getActivity(), "videoId null");
            getActivity().finish();
        } else {
            pullRefreshListView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
            loadHelper = new DataPager<>(pullRefreshListView, getActivity(), DataPager.TYPE_VIDEO_COMMENT);
            loadHelper.setState(DataPager.STATE_LOADING);
            pullRefreshListView.setOnRefreshListener(new VideoCommentRefreshListener(this));
            // 设置模式
            pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            // Loader id 17 names this cursor in the fragment's LoaderManager; the adapter is
            // created just after and gets its cursor when onLoadFinished runs.
            getLoaderManager().initLoader(17, null, this);

            commentAdapter = new VideoCommentAdapter(getActivity(), projection, viewIds);
            pullRefreshListView.setAdapter(commentAdapter);
            pullRefreshListView.setOnItemClickListener(this);

            // First page: forward with postId 0, the same call a top pull makes in refresh.
            loadComments(true, 0);
        }
        return root;
    }

    /**
     * Each call builds a fresh VideoCommentApi with this fragment as listener, so the reply comes
     * back through onResult or onError; forward and postId go to the API unchanged.
     */
    final void loadComments(boolean forward, long postId){
        VideoCommentApi api = new VideoCommentApi(getActivity());
        api.setListener(this);
        api.getCommentList(videoId, forward, postId);
    }

    // Pull-to-refresh: reload from the start, or load comments older than the last one shown
    static void refresh(VideoCommentFragment fragment, int type) {
        // Set first so that onResult/onError end the pull gesture. If load-more runs with no rows,
        // no request is sent and the pull ends here.
        fragment.refreshing = true;
        if (type == fragment.TYPE_REFRESH) {
            fragment.loadComments(true, 0L);
        } else if (type == fragment.TYPE_LOAD_MORE && fragment.commentAdapter.getCount() > 0) {
            // Example: with 20 rows, last is 19, the oldest comment given the DESC sort, and its
            // postCreateTime is sent in the postId argument.
            int last = fragment.commentAdapter.getCount() - 1;
            Cursor cursor = (Cursor) fragment.commentAdapter.getItem(last);
            fragment.loadComments(false, cursor.getLong(cursor.getColumnIndex("postCreateTime")));
        } else {
            fragment.pullRefreshListView.onRefreshComplete();
            fragment.refreshing = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public final void onResult(Object entity) {
        Logger.e("VideoCommentFragment","onSuccess "+(System.currentTimeMillis() - startTime));
        if (refreshing) {
            pullRefreshListView.onRefreshComplete();
            refreshing = false;
        }
        // A null or empty result sets STATE_EMPTY, and a non-empty one leaves the state as it was;
        // its list is then cleared, since the rows on screen come only from the loader's cursor.
        if (entity == null) {
            loadHelper.setState(DataPager.STATE_EMPTY);
        } else if (entity instanceof VideoCommentListModel) {
            VideoCommentListModel commList = (VideoCommentListModel) entity;
            if (commList.result == null) {
                loadHelper.setState(DataPager.STATE_EMPTY);
            } else {
                if (commList.result.size() == 0) {
                    loadHelper.setState(DataPager.STATE_EMPTY);
                }
                commList.result.clear();
            }
        }
    }

    @Override
    public final void onError(Object error) {
        if (refreshing) {
            pullRefreshListView.onRefreshComplete();
            refreshing = false;
        }
        // Any failure shows the empty state rather than an error state.
        loadHelper.setState(DataPager.STATE_EMPTY);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // PullToRefreshListView counts its header as position 0, so a tap at position 1 maps to
        // adapter row 0.
        Cursor cursor = (Cursor) commentAdapter.getItem(position - 1);
        String postId = cursor.getString(cursor.getColumnIndex("postId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        // A reply prompt is offered unless the comment belongs to the logged-in user: a missing
        // author id, no login, or a different user id all pass.
        if (TextUtils.isEmpty(userId)
                || !AppPrefs.isLoggedIn(getActivity().getApplicationContext())
                || !userId.equals(AppPrefs.getUserId(getActivity().getApplicationContext()))) {
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            // For an author named Ann this gives 回复Ann:, which goes to the reply listener if one
            // was set.
            String initText = "回复" + userName + ":";
            if (replyListener != null) {
                replyListener.onResult(initText);
            }
        }
    }

    /**
     * Set through setReplyListener; while it is null, taps on comments do nothing.
     */
    private StringResultListener replyListener;
    public final void setReplyListener(StringResultListener l) {
        replyListener = l;
    }

}

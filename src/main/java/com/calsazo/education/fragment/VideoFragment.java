/*
 * Lists videos either in general or for one chapter, as chosen by bgType, with rows read through
 * VideoCursorLoader and a network fetch through VideoApi. createContentView reads the arguments,
 * calls VideoDao.deleteByType for that bgType and puts the DataPager in its loading state.
 * loadData then starts loader 16 and sends the request. The reply only moves the pager to its
 * empty or error state; list rows appear when the loader delivers a cursor, and each delivery gets
 * its own adapter.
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
import com.calsazo.education.adapter.VideoAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.VideoApi;
import com.calsazo.education.data.VideoDao;
import com.calsazo.education.loader.VideoCursorLoader;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.VideoListModel;
import com.calsazo.education.widget.FrameFragment;

/**
 * 视频list fragment
 */
public class VideoFragment extends FrameFragment implements LoaderManager.LoaderCallbacks,View.OnClickListener,ApiListener {

    private PullToRefreshListView listView;

    int[] viewIds = new int[]{
            R.id.iv_video_photo,
            R.id.tv_video_name,
            R.id.tv_video_time,
            R.id.tv_video_comment_num,
            R.id.tv_video_description,
            R.id.video_comment_ll
    };

    private VideoCursorLoader cursorLoader = null;
    private VideoAdapter adapter = null;
    /**
     * 0 by default; 1 is the only value for which chapterId is read and the chapter DataPager type
     * and bg_color background are used.
     */
    private int bgType = 0;
    /**
     * Stays -1 unless arguments exist and bgType is 1; it is sent to getVideoList as is.
     */
    private long chapterId = -1;
    private DataPager loadHelper;

    /**
     * The bg_type and chapter_id keys match the ones read in createContentView.
     */
    public static VideoFragment newInstance(int bgType, long chapterId) {
        VideoFragment fragment = new VideoFragment();
        Bundle b = new Bundle();
        b.putInt("bg_type", bgType);
        b.putLong("chapter_id", chapterId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video, null);
        listView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
        if (getArguments() != null) {
            Bundle b = getArguments();
            bgType = b.getInt("bg_type");
            if (bgType == 1) {
                chapterId = b.getLong("chapter_id");
            }
            // Pulling is turned off whenever arguments exist; with no arguments the list keeps
            // whatever mode its layout gives it.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // Runs on every view creation with bgType from the arguments, or 0, before loadData starts
        // the loader and the request.
        VideoDao.deleteByType(getActivity(), bgType);
        if (bgType == 1) {
            loadHelper = new DataPager<>(listView, getActivity(), DataPager.TYPE_CHAPTER_VIDEO);
        } else {
            loadHelper = new DataPager<>(listView, getActivity(), DataPager.TYPE_VIDEO);
        }
        loadHelper.setState(DataPager.STATE_LOADING);
        return root;
    }


    @Override
    protected final void loadData() {
        // Loader 16 is destroyed again in onDestroy.
        getLoaderManager().initLoader(16,null,this);
        VideoApi api = new VideoApi(getActivity());
        api.setListener(this);
        api.getVideoList(chapterId,bgType);
    }

    @Override
    public final void onRefreshFinished() {
    }

    @Override
    public final void onResult(Object entity) {
        if (entity instanceof VideoListModel) {
            VideoListModel leson = (VideoListModel)entity;
            // Only a missing or empty list changes the state here; a filled list leaves the pager
            // state untouched.
            if (leson.result == null || leson.result.size() <= 0) {
                loadHelper.setState(DataPager.STATE_EMPTY);
            }
        }
    }

    @Override
    public final void onError(Object error) {
        loadHelper.setState(DataPager.STATE_ERROR);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader gets bgType, the same value sent to getVideoList, so the cursor and the
        // request cover the same kind of videos.
        cursorLoader = new VideoCursorLoader(getActivity().getApplicationContext(), bgType);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // Every cursor delivery builds a new adapter; the list is requested once, in loadData.
        adapter = new VideoAdapter(getActivity(), cursor, VideoCursorLoader.projection, viewIds);
        // bgType 1 gets the light grey bg_color and 0 gets W1. Any other value keeps the adapter's
        // default.
        if (bgType == 1) {
            adapter.setBgColor(R.color.bg_color);
        } else if (bgType == 0) {
            adapter.setBgColor(R.color.W1);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        adapter.swapCursor(null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes loader 16, which loadData set up.
        getLoaderManager().destroyLoader(16);
    }

}

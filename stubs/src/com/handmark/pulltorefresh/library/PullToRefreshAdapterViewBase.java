// Stand-in for Android-PullToRefresh 2.1 (com.handmark.pulltorefresh.library): the adapter-view base of PullToRefreshListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Watches the list's scrolling: tells the OnLastItemVisibleListener when the last item comes into
 * view, and knows when the list is at its top or its end for the pull gesture. An empty view is moved
 * into the frame around the list, which shows it while the adapter is empty.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private boolean lastItemVisible;
    private OnLastItemVisibleListener onLastItemVisibleListener;

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library also keeps an OnScrollListener set by the app and passes each scroll event
        // on to it. This stub has no such listener, so onScroll and onScrollStateChanged only
        // track the last visible item.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLastItemVisibleListener != null) {
            lastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && onLastItemVisibleListener != null && lastItemVisible) {
            onLastItemVisibleListener.onLastItemVisible();
        }
    }

    public final void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setEmptyView(View newEmptyView) {
        if (newEmptyView != null) {
            newEmptyView.setClickable(true);
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            // The library first converts the empty view's layout params to FrameLayout params that
            // keep its gravity. Here the view is added with the wrapper's default params, so any
            // gravity it had is lost.
            getRefreshableViewWrapper().addView(newEmptyView);
        }
        setEmptyViewInternal(newEmptyView);
    }

    /** Hands the empty view to the list itself. */
    void setEmptyViewInternal(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (list.getFirstVisiblePosition() <= 1) {
            View first = list.getChildAt(0);
            if (first != null) {
                return first.getTop() >= list.getTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastVisible = list.getLastVisiblePosition();
        if (lastVisible >= adapter.getCount() - 2) {
            View last = list.getChildAt(lastVisible - list.getFirstVisiblePosition());
            if (last != null) {
                return last.getBottom() <= list.getBottom();
            }
        }
        return false;
    }
}

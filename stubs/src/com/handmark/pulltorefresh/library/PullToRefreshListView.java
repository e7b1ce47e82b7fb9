// Stand-in for Android-PullToRefresh 2.1 (com.handmark.pulltorefresh.library): the pull-to-refresh ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context, attrs);
        // The layout's id belongs to this widget, not to the list inside it.
        listView.setId(android.R.id.list);
        // The list's own header loading row: item positions count it, so the adapter's row n is position n + 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    void setEmptyViewInternal(View emptyView) {
        ((InternalListView) getRefreshableView()).setEmptyViewInternal(emptyView);
    }

    /** The inner list: its footer loading row comes with its first adapter; its empty view goes through the widget. */
    final class InternalListView extends ListView {

        private boolean addedFooter;

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            if (!addedFooter) {
                addFooterView(new FrameLayout(getContext()), null, false);
                addedFooter = true;
            }
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}

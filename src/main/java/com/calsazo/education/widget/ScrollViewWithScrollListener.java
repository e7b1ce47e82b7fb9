/*
 * Passes a ScrollView's scroll changes to at most one listener, sending only the new and old
 * vertical offsets and dropping the horizontal ones.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each vertical scroll as onSelected(newY, oldY).
 */
public class ScrollViewWithScrollListener extends ScrollView {

    private OnSelectListener scrollListener;

    public ScrollViewWithScrollListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(OnSelectListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as usual and nothing is reported; setting null
        // stops the reports.
        if (scrollListener != null) {
            scrollListener.onSelected(t, oldt);
        }
    }
}

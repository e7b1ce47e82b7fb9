/*
 * Wraps a TabPageViewLearnCircle built with a CirclePagerAdapter2 on the activity's support
 * fragment manager, and passes the titles on as given. Only the view and the tab switch are
 * exposed.
 */
package com.calsazo.education.widget;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calsazo.education.adapter.CirclePagerAdapter2;

/**
 * The circle's three post lists (starred, hot and new) in CirclePagerAdapter2's tabs.
 */
public final class CircleTabPageView {

    private final TabPageViewLearnCircle tabs;

    public CircleTabPageView(FragmentActivity activity, String[] titles) {
        this.tabs = new TabPageViewLearnCircle(activity, titles,
                new CirclePagerAdapter2(activity.getSupportFragmentManager(), activity));
    }

    public View getView() {
        return tabs.getView();
    }

    public void setCurrentTab(int index) {
        tabs.setCurrentTab(index);
    }
}

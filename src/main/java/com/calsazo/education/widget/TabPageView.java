/*
 * Wraps TabPageViewLearnCircle with a pager of exactly two pages, turning the page index into the
 * boolean the provider takes: page 0 is the first tab, page 1 the second.
 */
package com.calsazo.education.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

/**
 * Two tabs whose fragments come from a TabFragmentProvider.
 */
public final class TabPageView {

    private final TabPageViewLearnCircle tabs;

    public TabPageView(FragmentActivity activity, String firstTitle, String secondTitle, final TabFragmentProvider provider) {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return provider.getTabFragment(position == 0);
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        this.tabs = new TabPageViewLearnCircle(activity, new String[] {firstTitle, secondTitle}, adapter);
    }

    public View getView() {
        return tabs.getView();
    }

    public void selectTab(boolean firstTab) {
        // true selects index 0 and false index 1; the titles are recoloured at once as well as the
        // page moved.
        tabs.setCurrentTab(firstTab ? 0 : 1);
    }
}

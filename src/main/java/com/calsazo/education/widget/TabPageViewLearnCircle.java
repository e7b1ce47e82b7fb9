/*
 * Inflates a layout holding a title strip and a ViewPager, adds one equally wide TextView per
 * title, and keeps the highlighted title in step with the pager. A title tap goes through
 * setCurrentTab, which moves the pager and recolours; a swipe arrives through onPageSelected,
 * which only recolours. After each change, the title at the current index has the highlight colour
 * and every other title the normal one.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

/**
 * 标签页
 * A row of tab titles over a ViewPager. Tapping a title or swiping the pager selects the tab.
 */
public final class TabPageViewLearnCircle implements ViewPager.OnPageChangeListener {

    private final Activity activity;
    private final View view;
    private final ViewPager pager;
    private final TextView[] tabs;

    public TabPageViewLearnCircle(Activity activity, String[] titles, PagerAdapter adapter) {
        this.activity = activity;
        this.view = View.inflate(activity, R.layout.tab_page_view, null);
        LinearLayout strip = (LinearLayout) view.findViewById(R.id.tab_strip);
        this.pager = (ViewPager) view.findViewById(R.id.tab_pager);
        this.tabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // The loop index is copied into a final local so each click listener keeps its own tab
            // index.
            final int index = i;
            TextView tab = new TextView(activity);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            // A width of 0 with weight 1 splits the strip evenly: with three titles, each gets a
            // third of the width.
            strip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            tabs[i] = tab;
        }
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // The pager starts on page 0, so the first title is highlighted before any selection event
        // arrives.
        markTab(0);
    }

    /**
     * The titles and pager, to be added to the screen.
     */
    public View getView() {
        return view;
    }

    public void setCurrentTab(int index) {
        pager.setCurrentItem(index);
        markTab(index);
    }

    private void markTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(activity.getResources().getColor(
                    i == index ? R.color.yellow_publish : R.color.learn_circle_tab_font));
        }
    }

    @Override
    public void onPageSelected(int position) {
        markTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

// Stand-in for the ViewPagerIndicator tab strip variant TabPageIndicator2: tabs from the host's title, a tap selects the tab in the host.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator2 extends LinearLayout {

    /** The host: gives the tab's title and shows the tab selected. */
    public interface TabListener {
        CharSequence getTitle();

        void selectTab(int index);
    }

    private TabListener tabListener;
    private int selectedIndex;

    public TabPageIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCurrentItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (tabListener != null) {
            tabListener.selectTab(index);
        }
    }

    /** Builds the tab strip from the host and selects the current tab in it. */
    public void setTabListener(TabListener listener) {
        tabListener = listener;
        removeAllViews();
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(listener.getTitle());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentItem(indexOfChild(view));
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        setCurrentItem(selectedIndex);
    }
}

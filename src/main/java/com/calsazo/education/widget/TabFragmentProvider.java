package com.calsazo.education.widget;

import android.support.v4.app.Fragment;

/**
 * Gives the fragment of each of a TabPageView's two tabs.
 */
public interface TabFragmentProvider {
    Fragment getTabFragment(boolean isFirstTab);
}

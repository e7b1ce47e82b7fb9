package com.calsazo.education.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calsazo.education.fragment.FindFriendFragment;

/**
 * FindFriendActivity's tabs: who asked to be my friend (0), who supported me (1), who is near (2).
 */
public final class FindFriendPagerAdapter extends FragmentStatePagerAdapter {

    private FindFriendFragment nearby;

    public FindFriendPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        FindFriendFragment fragment = new FindFriendFragment();
        fragment.setType(position);
        if (position == 2) {
            nearby = fragment;
        }
        return fragment;
    }

    /** The nearby tab, once the pager has made it. */
    public FindFriendFragment getNearby() {
        return nearby;
    }

    @Override
    public int getCount() {
        return 3;
    }
}

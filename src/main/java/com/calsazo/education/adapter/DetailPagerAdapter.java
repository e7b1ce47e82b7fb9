package com.calsazo.education.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calsazo.education.fragment.ExerciseBookFragment;
import com.calsazo.education.fragment.SelectKnowledgePointFragment;
import com.calsazo.education.fragment.VideoFragment;

/**
 * The three pages of the knowledge screen: the picked book's chapters (我的), the exercise books
 * (习题集) and the recommended videos (视频).
 */
public final class DetailPagerAdapter extends FragmentPagerAdapter {

    public DetailPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SelectKnowledgePointFragment();
            case 1:
                return new ExerciseBookFragment();
            default:
                return VideoFragment.newInstance(0, -1);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}

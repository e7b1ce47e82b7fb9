/*
 * Supplies three pages to a ViewPager: a LearnCircleDynamicFragment at 0, a MyTeacherFragment at 1
 * and a FindFriendFragment at 2. FragmentStatePagerAdapter calls getItem whenever it needs a fresh
 * fragment for a position, so each call builds a new instance.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.fragment.LearnCircleDynamicFragment;
import com.calsazo.education.fragment.MyTeacherFragment;
import com.calsazo.education.widget.FrameFragment;

/**
 * 圈子内容适配器
 */
public final class CirclePagerAdapter extends FragmentStatePagerAdapter {

	private Context	context;
	public CirclePagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public final Fragment getItem(int position) {
		FrameFragment item = null;
		
		switch (position) {
		
			case 0:
				item = new LearnCircleDynamicFragment();
				// setTabType is called through the class, so it sets a static value rather than
				// this instance's, and it is set again each time page 0 is created.
				LearnCircleDynamicFragment.setTabType(1); 
				break;
			case 1: 
				item = new MyTeacherFragment();
				break;
			case 2:
				item = new FindFriendFragment();
				((FindFriendFragment) item).setType(3);
				break;
			// Positions outside 0 to 2 return null; getCount keeps the pager inside that range.
			default:
				break;
		}

		return item;
	}

	@Override
	public final int getCount() {
		return 3;
	}
}

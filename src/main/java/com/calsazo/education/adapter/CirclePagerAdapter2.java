/*
 * Supplies three pager pages, each a new CircleFragment given a sort type and a cleared mine flag.
 * FragmentStatePagerAdapter calls getItem for the position it needs, so every call builds a fresh
 * fragment.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calsazo.education.CircleFragment;

public final class CirclePagerAdapter2 extends FragmentStatePagerAdapter {
  private Context context;

  public CirclePagerAdapter2(FragmentManager fragmentManager, Context context) {
    super(fragmentManager);
    this.context = context;
  }

  public final Fragment getItem(int i) {
    // Pages 0, 1 and 2 get sort types 3, 1 and 2, and any other position returns null.
    switch (i) {
      case 0:
        CircleFragment circleFragment3 = new CircleFragment();
        circleFragment3.setSortType(3);
        circleFragment3.setMineFlag(0);
        return circleFragment3;
      case 1:
        CircleFragment circleFragment2 = new CircleFragment();
        circleFragment2.setSortType(1);
        circleFragment2.setMineFlag(0);
        return circleFragment2;
      case 2:
        CircleFragment circleFragment1 = new CircleFragment();
        circleFragment1.setSortType(2);
        circleFragment1.setMineFlag(0);
        return circleFragment1;
      default:
        return null;
    }
  }

  public final int getCount() {
    return 3;
  }
}

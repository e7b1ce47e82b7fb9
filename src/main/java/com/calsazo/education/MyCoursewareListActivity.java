/*
 * Hosts the courseware list. onCreate inflates a layout and places a new MyCoursewareListFragment
 * in its container, and overridden hooks give the base action bar a filter icon and a title.
 * Tapping that right button opens the purchase list activity with a left slide transition.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyCoursewareListFragment;
import com.calsazo.education.helper.AppUtils;

public class MyCoursewareListActivity extends BaseFragmentActivity {

    private  MyCoursewareListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_courseware_list_activity);

        fragment = new MyCoursewareListFragment();

        // replace removes any fragment already in the container, such as one restored after
        // recreation, so only the new instance is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_courseware_list_activity,
                fragment).commitAllowingStateLoss();
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.selector_actionbar_filter;
    }

    @Override
    public void onRightClicked() {
        // Taps that AppUtils.isFastClick() flags as repeated are dropped, so a double tap opens
        // only one purchase list.
        if(!AppUtils.isFastClick()){
            startActivity(new Intent(MyCoursewareListActivity.this, CoursewarePurchaseListActivity.class));
            // The transition override has to follow startActivity so that it applies to the launch
            // just started.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    @Override
    public int titleRes() {
        return R.string.my_courseware_list;
    }

}

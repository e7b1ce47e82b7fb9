/*
 * Shows the courseware purchase list by placing a new CoursewarePurchaseListFragment in the
 * activity's container. The layout is set first so that the container view exists when the
 * transaction runs.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;
import com.calsazo.base.BaseFragmentActivity;

public class CoursewarePurchaseListActivity extends BaseFragmentActivity {

    private CoursewarePurchaseListFragment listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.courseware_purchase_list_activity);

        listFragment = new CoursewarePurchaseListFragment();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.courseware_purchase_list_activity, listFragment).commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.courseware_purchase_list;
    }
}

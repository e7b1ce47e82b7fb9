/*
 * Hosts EvaluateListFragment, which does all the loading, in the evaluate_list_activity container
 * under the courseware evaluation title.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 我的习题评级页面
 */
public class EvaluateListActivity extends BaseFragmentActivity {

    private EvaluateListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_list_activity);
        fragment = new EvaluateListFragment();
        // commitAllowingStateLoss does not throw if the activity state has already been saved, at
        // the cost of possibly losing the transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.evaluate_list_activity, fragment).commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.courseware_evaluate_list;
    }
}

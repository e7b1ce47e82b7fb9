/*
 * Hosts ExerciseBuySuccessFragment, which holds the post-purchase form, in the
 * exercise_buy_success_activity container under the purchase success title.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 购买习题成功页面
 */
public class ExerciseBuySuccessActivity extends BaseFragmentActivity {

    private ExerciseBuySuccessFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_buy_success_activity);
        fragment = new ExerciseBuySuccessFragment();
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.exercise_buy_success_activity, fragment).commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.buy_success;
    }
}

/*
 * Shows a fixed detail layout under the base title bar. The title reuses the login string, and the
 * right button uses the registration icon for both its normal and clicked states. Activity
 * results, view clicks and right-button taps are all ignored. A left-button press hides the soft
 * keyboard and then falls through to the base handling.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.util.ToastUtil;

public class SurpportDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surpport_detail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int titleRes() {
        return R.string.login;
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.ic_reg;
    }

    @Override
    public int rightBtnClickRes() {
        return R.drawable.ic_reg;
    }

    @Override
    public void onRightClicked() {
    }

    @Override
    public void onLeftClicked() {
        // The keyboard is hidden before the base left-button handling runs, so it does not stay
        // open afterwards.
        ToastUtil.hideKeyboard(this, mLeftBtn);
        super.onLeftClicked();
    }

}

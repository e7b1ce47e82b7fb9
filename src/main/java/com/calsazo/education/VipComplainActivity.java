/*
 * Shows the activity_vip_complain layout on a BaseFragmentActivity, with no logic of its own.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;

public class VipComplainActivity extends BaseFragmentActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_complain);
    }
}

/*
 * Shows the VIP screen by placing a new VipFragment in the my_wallet_activity container, with the
 * vip_title string as the title.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.VipFragment;

public class VipActivity extends BaseFragmentActivity {
    private VipFragment vipFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_view);
        setContentView(R.layout.audio_wallet_activity);
        vipFragment = new VipFragment();
        // replace removes any fragment already in the container, and commitAllowingStateLoss
        // avoids an exception if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_wallet_activity, vipFragment).commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.vip_title;
    }


}

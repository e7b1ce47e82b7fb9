/*
 * Shows nearby people in two tabs, teachers and classmates, by adding a TabPageView to the layout
 * and acting as its TabFragmentProvider. The tab view asks getTabFragment for each tab's content,
 * and the two fragments are created lazily and kept in fields. The right action-bar button opens a
 * reusable location dialog and the inner button opens the QR code screen; both ignore taps that
 * AppUtils.isFastClick() flags.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.fragment.NearbyTeacherFragment;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.widget.LocationDialog;
import com.calsazo.education.widget.TabFragmentProvider;
import com.calsazo.education.widget.TabPageView;

/**
 * @className: NearbyPeopleActivity
 */

public class NearbyPeopleActivity extends BaseFragmentActivity implements TabFragmentProvider {

    private ViewGroup          container;
    private TabPageView        tabPageView;
    private NearbyTeacherFragment teacherFragment;
    private Context            context;
    LocationDialog             locationDialog;
    private FindFriendFragment findFriendFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_people_nearby);
        // Hides the base activity's right text view; this screen uses the icon buttons from
        // rightBtnRes and rightInnerBtnRes instead.
        rightTv.setVisibility(View.GONE);

        container = (RelativeLayout) findViewById(R.id.rl_people_nearby);
        tabPageView = new TabPageView(this, "老师", "同学", this);
        RelativeLayout.LayoutParams lp_match = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Inserting at index 0 places the full-size tab pages beneath any children the layout
        // already declares.
        container.addView(tabPageView.getView(), 0, lp_match);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.location_findfriend_selector;
    }

    @Override
    public int rightInnerBtnRes() {
        return R.drawable.selector_qr_btn;
    }

    @Override
    public String title() {
        return "附近的人";
    }

    @Override
    public void onRightClicked() {
        if(!AppUtils.isFastClick()) {
            // The dialog is built once with a refresh listener. Later taps reuse it and call
            // startLocating again rather than creating another dialog.
            if (locationDialog == null) {
                locationDialog = new LocationDialog(this, "正在定位", "我知道了",
                        "刷新位置", new LocationRefreshListener(this));
                locationDialog.setCanceledOnTouchOutside(true);
            } else {
                locationDialog.startLocating();
            }
            // The check avoids calling show() again on a dialog that is still on screen.
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        }
    }

    @Override
    public void onRightInnerClicked() {
        if(!AppUtils.isFastClick()) {
            startActivity(new Intent(this, QRCodeActivity.class));
        }
    }

    @Override
    public final Fragment getTabFragment(boolean isFirstTab) {
        if (isFirstTab) {
            if (teacherFragment == null) {
                teacherFragment = new NearbyTeacherFragment();
            }
            return teacherFragment;
        } else {
            if (findFriendFragment == null){
                findFriendFragment = new FindFriendFragment();
                findFriendFragment.setType(2);
            }
            return findFriendFragment;
        }
    }

}

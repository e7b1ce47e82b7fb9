/*
 * Hosts three friend-finding tabs in a paged tab view, plus a location dialog opened from the
 * title bar's right button. onCreate inflates a layout, builds the pager adapter and the tab view,
 * inserts the tab view into the layout and selects the first tab. Only after that does it set the
 * content view and the title.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.FindFriendPagerAdapter;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.widget.LocationDialog;
import com.calsazo.education.widget.TabPageViewLearnCircle;

public class FindFriendActivity extends BaseFragmentActivity {
  private String[] tabTitles = {"谁想加你", "谁在赞你", "通讯录"};
  FindFriendPagerAdapter pagerAdapter;
  private TabPageViewLearnCircle tabPageView;
  LocationDialog dialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewGroup decorView = (ViewGroup) View.inflate(this, R.layout.rank_list_activity, null);
    pagerAdapter = new FindFriendPagerAdapter(getSupportFragmentManager(), this);
    tabPageView = new TabPageViewLearnCircle(this, tabTitles, pagerAdapter);
    RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Index 0 makes the tab view the first child of the layout, so the children from the XML draw
    // above it.
    decorView.addView(tabPageView.getView(), 0, viewParams);
    tabPageView.setCurrentTab(0);
    setContentView(decorView);

    // The title is set in code here rather than through titleRes.
    mTitleTv.setText("找好友");
  }

  /**
   * The context must be an Activity, because it is cast before the screen is started.
   */
  public static void start(Context context) {
    ((Activity) context).startActivity(new Intent(context, FindFriendActivity.class));
  }

  @Override
  public int rightBtnRes() {
    return R.drawable.location_findfriend_selector;
  }

  @Override
  public void onRightClicked() {
    // Repeated taps are dropped by AppUtils.isFastClick.
    if (!AppUtils.isFastClick()) {
      // The dialog is built on the first tap and reused afterwards. Later taps restart locating on
      // the same dialog and show it only if it is not already showing.
      if (dialog == null) {
        dialog = new LocationDialog(this, "正在定位", "我知道了", "刷新位置", new FindFriendLocationListener(this));
        dialog.setCanceledOnTouchOutside(true);
      } else {
        dialog.startLocating();
      }
      if (!dialog.isShowing()) {
        dialog.show();
      }
    }
  }
}

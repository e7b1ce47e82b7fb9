/*
 * Shows a friend's profile in a FriendDetailFragment and lets the user remove the friendship from
 * the title bar's menu. The right button opens a one-item popup, and picking that item opens a
 * confirm dialog. The dialog's positive action calls deleteFriend, which sends the request through
 * a FriendRequest that reports back to this activity's onResult or onError. The screen closes
 * after a successful removal and stays open on failure.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;
import android.widget.Toast;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.FriendRequest;
import com.calsazo.education.fragment.FriendDetailFragment;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ActionPopupWindow;
import com.calsazo.education.widget.CommonDialog;

import java.util.ArrayList;


public class FriendDetailActivity extends BaseFragmentActivity implements OnItemClickListener, ApiListener {
  private FriendRequest presenter;
  public String friendId;
  private FriendDetailFragment detailFragment;
  ActionPopupWindow popupMenu = null;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The friend_id extra is required, because it is compared with the user id below and the
    // comparison fails on null.
    friendId = getIntent().getStringExtra("friend_id");
    setContentView(R.layout.friend_detail_activity);
    detailFragment = new FriendDetailFragment();
    getSupportFragmentManager().beginTransaction().replace(R.id.friend_detail_activity, detailFragment).commitAllowingStateLoss();

    String id = AppPrefs.getUserId(this);
    // On the user's own profile the right button is hidden, and with it the unfriend menu.
    if (friendId.equals(id)) {
      mRightBtn.setVisibility(View.GONE);
    }
  }

  public static void start(Context context, String student) {
    Activity activity = (Activity)context;
    Intent intent = new Intent(activity, FriendDetailActivity.class);
    intent.putExtra("friend_id", student);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }

  /** 右上角的弹出菜单 */
  @Override
  public void onRightClicked() {
    // Only one popup exists at a time: dismissing it clears the reference, so the next tap can
    // open a new one.
    if(null == popupMenu) {
      ArrayList<String> menuItems = new ArrayList<String>();
      menuItems.add("解除好友关系");
      ArrayList<Integer> starNums = new ArrayList<Integer>();
      popupMenu = ActionPopupWindow.showAt(this, this, menuItems, starNums, 0, mRightBtn);
      popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          popupMenu = null;
        }
      });
    }
  }

  @Override
  public int rightBtnRes() {
    return R.drawable.follow_background;
  }

  @Override
  public int titleRes() {
    return R.string.friend_detail;
  }

  /**
   * 解除好友关系
   *
   * @param targetId
   */
  public final void deleteFriend(String targetId) {
    // The presenter is made on first use and reused for later attempts, with this activity as its
    // listener.
    if (presenter == null) {
      presenter = new FriendRequest(this, 0);
      presenter.setListener(this);
    }
    presenter.deleteFriend(targetId);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Any item opens the same confirm dialog, since the menu has a single entry.
    new CommonDialog(this, "取消", "确定", "", new CommonDialog.CommonDialogAction() {
      @Override public void onClick(DialogInterface v) {
        deleteFriend(friendId);
      }
    }).show();
  }

  @Override public final void onResult(Object result) {
    if (!isFinishing()) {
      Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
    }
    // Closes even when the activity is already finishing; only the toast is skipped in that case.
    finish();
  }

  @Override public final void onError(Object error) {
    if (!isFinishing()) {
      Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent deliveryIntent) {
    super.onActivityResult(requestCode, resultCode, deliveryIntent);
    switch(requestCode) {
      case 1:
        // Request code 1 hands the result to AppUtils.handlePayResult; other codes are ignored.
        AppUtils.handlePayResult(this, resultCode, deliveryIntent);
        break;
    }
  }
}

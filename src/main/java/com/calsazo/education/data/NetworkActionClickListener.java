package com.calsazo.education.data;

import android.view.View;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;

final class NetworkActionClickListener implements View.OnClickListener {
  final CircleCursorAdapter owner;
  final String actionId;
  final int isSupport;

  NetworkActionClickListener(CircleCursorAdapter owner, String actionId, int isSupport) {
    this.owner = owner;
    this.actionId = actionId;
    this.isSupport = isSupport;
  }

  @Override
  public final void onClick(View v) {
    // Connectivity is checked before login, so offline users get the network toast first.
    // isSupport is passed on to toggleSupport unchanged.
    if (!NetworkUtil.isNetworkAvailable(owner.launchContext)) {
      ToastUtil.show(owner.launchContext, "没有网络了，检查一下吧！");
    } else if (AppPrefs.isLoggedIn(owner.launchContext)) {
      CircleCursorAdapter.toggleSupport(owner, actionId, isSupport);
    } else {
      ToastUtil.startLogin(owner.launchContext, false, -1);
    }
  }
}

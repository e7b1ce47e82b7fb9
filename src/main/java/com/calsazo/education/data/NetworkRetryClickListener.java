/*
 * Opens the detail for the captured id, passing true, only when a network is available and the
 * user is logged in. Otherwise it shows a no-network toast or starts the login screen.
 */
package com.calsazo.education.data;

import android.view.View;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;

final class NetworkRetryClickListener implements View.OnClickListener {
  final CircleCursorAdapter owner;
  final String actionId;

  NetworkRetryClickListener(CircleCursorAdapter owner, String actionId) {
    this.owner = owner;
    this.actionId = actionId;
  }

  @Override
  public final void onClick(View v) {
    if (!NetworkUtil.isNetworkAvailable(owner.launchContext)) {
      ToastUtil.show(owner.launchContext, "没有网络了，检查一下吧！");
    } else if (AppPrefs.isLoggedIn(owner.launchContext)) {
      owner.openDetail(actionId, true);
    } else {
      ToastUtil.startLogin(owner.launchContext, false, -1);
    }
  }
}

/*
 * When tapped, opens the captured url through ToastUtil.openLink. Rapid repeat taps are dropped.
 */
package com.calsazo.education.data;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.helper.AppUtils;
import com.calsazo.util.ToastUtil;

final class OpenLinkClickListener implements View.OnClickListener {
  final CircleCursorAdapter owner;
  final String url;

  OpenLinkClickListener(CircleCursorAdapter owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public final void onClick(View v) {
    if (AppUtils.isFastClick()) return;
    // openLink takes an Activity, so if the adapter's context is anything else, the tap does
    // nothing.
    if (owner.launchContext instanceof Activity) {
      ToastUtil.openLink((Activity) owner.launchContext, url);
    }
  }
}

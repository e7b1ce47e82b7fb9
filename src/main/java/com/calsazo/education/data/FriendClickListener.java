/*
 * Handles a tap on a user in a circle row. For a friend it opens the friend detail screen, and for
 * a non-friend it sends a friend request. Taps on an empty id or on the logged-in user's own id
 * are ignored.
 */
package com.calsazo.education.data;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.api.FriendRequest;
import com.calsazo.education.helper.StringUtils2;

final class FriendClickListener implements View.OnClickListener {
  final CircleCursorAdapter owner;
  final String userId;
  final String isFriend;

  FriendClickListener(CircleCursorAdapter owner, String userId, String isFriend) {
    this.owner = owner;
    this.userId = userId;
    this.isFriend = isFriend;
  }

  @Override
  public final void onClick(View v) {
    if (AppUtils.isFastClick()) return;
    // The id is written to the adapter before the checks below, so pendingId changes even when the
    // tap is then ignored.
    owner.pendingId = userId;
    if (StringUtils2.isEmpty(owner.pendingId) || owner.pendingId.equals(AppPrefs.getUserId(owner.launchContext))) {
      return;
    }
    // isFriend is compared as text, so any value other than "true" or "false" does nothing.
    if ("true".equals(isFriend)) {
      FriendDetailActivity.start((Activity) owner.launchContext, owner.pendingId);
    } else if ("false".equals(isFriend)) {
      // 发送好友请求
      owner.dataHelper = new FriendRequest(owner.launchContext, 1);
      // The new FriendRequest replaces the adapter's dataHelper before the request is sent.
      owner.dataHelper.sendRequest(owner.pendingId);
    }
  }
}

/*
 * Handles taps on a post author's avatar. After a fast-click guard, it acts only when the post has
 * an author id that differs from the signed-in user's id. If is_friend is the string "true" it
 * opens the friend detail screen; otherwise it sends a friend request. All state is read from and
 * written to the adapter's package-visible fields.
 */
package com.calsazo.education.data;

import android.view.View;

import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.api.FriendRequest;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.prefs.AppPrefs;

final class AvatarClickListener implements View.OnClickListener {

    final CircleDetailAdapter adapter;

    AvatarClickListener(CircleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isFastClickShort() && adapter.circleModel != null && !StringUtils2.isEmpty(adapter.circleModel.userId)
                && !adapter.circleModel.userId.equals(AppPrefs.getUserId(adapter.context))) {
            String is_friend = adapter.circleModel.is_friend;

            // The chosen id is kept on the adapter, and so is the request helper created below.
            adapter.selectedUserId = adapter.circleModel.userId;
            //如果是好友，则进入个人信息界面
            if ("true".equals(is_friend)) {
                FriendDetailActivity.start(adapter.context, adapter.selectedUserId);
            } else {
                adapter.addFriendHelper = new FriendRequest(adapter.context, 1);
                adapter.addFriendHelper.sendRequest(adapter.selectedUserId);
            }
        }
    }
}

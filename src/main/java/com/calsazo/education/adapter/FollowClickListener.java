/*
 * Handles taps on the follow button. With no network it shows a toast and stops. For a logged-in
 * user and an unfollowed teacher, it marks the teacher followed in the adapter, posts a
 * FollowChangedEvent, redraws the list, opens PublishDynamicCommonActivity and then sends the
 * follow request with the adapter as listener. A logged-out user is sent to login, and a tap by a
 * logged-in user on an already followed teacher does nothing.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.net.NetworkUtil;
import com.calsazo.education.PublishDynamicCommonActivity;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

final class FollowClickListener implements View.OnClickListener {

  final FollowViewHolder holder;
  final TeacherItem teacher;

  FollowClickListener(FollowViewHolder holder, TeacherItem teacher) {
    this.holder = holder;
    this.teacher = teacher;
  }

  @Override
  public final void onClick(final View view) {
    if (!NetworkUtil.isNetworkAvailable(holder.owner.context)) {
      ToastUtil.show(holder.owner.context, "没有网络了，检查一下吧！");
      return;
    }

    // 关注
    if (AppPrefs.isLoggedIn(holder.owner.context) && !teacher.isFollowed) {
      // 设置关注状态
      holder.owner.setFollowed(teacher.teacherId, true);

      // 发送通知
      FollowChangedEvent event = new FollowChangedEvent();
      event.teacherId = teacher.teacherId;
      event.followed = true;
      EventBus.getDefault().post(event);

      holder.owner.notifyDataSetChanged();

      // Replaces this button's listener, so a second tap opens MyTeacherActivity. The next bind of
      // the row sets a fresh FollowClickListener again.
      view.setOnClickListener(new MyTeacherClickListener(this));

      PublishDynamicCommonActivity.start(holder.owner.context, 52, teacher.teacherId);

      // 发送关注信号
      TeacherApi api = new TeacherApi(holder.owner.context);
      api.setListener(holder.owner);
      api.followTeacher(teacher.teacherId, 1);
    } else if (!AppPrefs.isLoggedIn(holder.owner.context)) {
      // 需要登录
      ToastUtil.startLogin(holder.owner.context, false, -1);
    }
  }

}

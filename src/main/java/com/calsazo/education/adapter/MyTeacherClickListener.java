/*
 * Opens MyTeacherActivity for a result, with the adapter's model.type as the request code. The
 * adapter's context must be an Activity for the cast. FollowClickListener installs this listener
 * after a local follow.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsazo.education.MyTeacherActivity;

final class MyTeacherClickListener implements View.OnClickListener {

  final FollowClickListener parent;

  MyTeacherClickListener(FollowClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(parent.holder.owner.context, MyTeacherActivity.class);
    ((Activity) parent.holder.owner.context).startActivityForResult(intent, parent.holder.owner.model.type);
  }

}

/*
 * Opens the teacher message screen for the hot message of a first-page message list when tapped.
 * The page is captured when the listener is built, so each tap reads that same page object.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.TeacherMessageActivity;
import com.calsazo.education.model.MessageListFristPage;

final class HotMessageClickListener
  implements View.OnClickListener
{
  final TeacherMessageFragment fragment;
  final MessageListFristPage page;

  HotMessageClickListener(TeacherMessageFragment teacherMessageFragment, MessageListFristPage messageListFristPage)
  {
    this.fragment = teacherMessageFragment;
    this.page = messageListFristPage;
  }

  @Override
  public final void onClick(View view)
  {
    // result and hotMessage must be non-null when the tap arrives. teacherId, id and floor are
    // passed in that order.
    TeacherMessageActivity.startWithParent(this.fragment.getActivity(), this.page.result.hotMessage.teacherId,
        this.page.result.hotMessage.id, this.page.result.hotMessage.floor);
  }
}

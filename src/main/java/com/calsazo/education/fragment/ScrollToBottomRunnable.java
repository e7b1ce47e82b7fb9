/*
 * Smoothly scrolls the teacher message list toward its end when the message adapter has rows. It
 * does nothing when the adapter is empty.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

final class ScrollToBottomRunnable
  implements Runnable
{
  final TeacherMessageFragment fragment;

  ScrollToBottomRunnable(TeacherMessageFragment teacherMessageFragment)
  {
    this.fragment = teacherMessageFragment;
  }

  @Override
  public final void run()
  {
    int count = this.fragment.messageAdapter.getCount();
    if (count <= 0)
      return;

    ListView listView = this.fragment.messageList.getRefreshableView();
    // count is one past the last adapter index.
    listView.smoothScrollToPosition(count);
  }
}

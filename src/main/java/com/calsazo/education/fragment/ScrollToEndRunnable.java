/*
 * Does the same as ScrollToBottomRunnable. When the message adapter holds at least one row it
 * smooth-scrolls the refreshable ListView to position count, and an empty adapter leaves the list
 * untouched.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

final class ScrollToEndRunnable
  implements Runnable
{
  final TeacherMessageFragment fragment;

  ScrollToEndRunnable(TeacherMessageFragment teacherMessageFragment)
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
    listView.smoothScrollToPosition(count);
  }
}

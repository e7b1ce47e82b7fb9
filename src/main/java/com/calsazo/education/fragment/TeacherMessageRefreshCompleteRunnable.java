package com.calsazo.education.fragment;

/**
 * Ends a pull on the message board that sends no request.
 */
final class TeacherMessageRefreshCompleteRunnable implements Runnable {

  final TeacherMessageRefreshListener listener;

  TeacherMessageRefreshCompleteRunnable(TeacherMessageRefreshListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    this.listener.fragment.messageList.onRefreshComplete();
  }
}

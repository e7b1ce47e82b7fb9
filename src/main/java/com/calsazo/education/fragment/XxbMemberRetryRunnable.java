/*
 * Ends the pull animation on the member order list after the pull-down no-network delay. It
 * requests nothing.
 */
package com.calsazo.education.fragment;

final class XxbMemberRetryRunnable
  implements Runnable
{
  final XxbMemberRefreshListener listener;

  XxbMemberRetryRunnable(XxbMemberRefreshListener xxbMemberRefreshListener)
  {
    this.listener = xxbMemberRefreshListener;
  }

  @Override
  public final void run()
  {
    this.listener.fragment.listView.onRefreshComplete();
  }
}

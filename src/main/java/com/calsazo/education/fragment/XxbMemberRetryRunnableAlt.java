/*
 * Pull-up counterpart of XxbMemberRetryRunnable. It only calls onRefreshComplete on the member
 * order list.
 */
package com.calsazo.education.fragment;

final class XxbMemberRetryRunnableAlt
  implements Runnable
{
  final XxbMemberRefreshListener listener;

  XxbMemberRetryRunnableAlt(XxbMemberRefreshListener xxbMemberRefreshListener)
  {
    this.listener = xxbMemberRefreshListener;
  }

  @Override
  public final void run()
  {
    this.listener.fragment.listView.onRefreshComplete();
  }
}

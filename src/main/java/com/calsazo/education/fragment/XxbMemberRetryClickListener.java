package com.calsazo.education.fragment;

import android.view.View;

final class XxbMemberRetryClickListener
  implements View.OnClickListener
{
  final XxbMemberFragment fragment;

  XxbMemberRetryClickListener(XxbMemberFragment xxbMemberFragment)
  {
    this.fragment = xxbMemberFragment;
  }

  @Override
  public final void onClick(View view)
  {
    // A retry click only calls retry, without any network check.
    XxbMemberFragment.retry(this.fragment);
  }
}

/*
 * Reacts to the outcome of a payment started from the member fragment. Failures are forwarded
 * unchanged to the fragment's payHelper, and success shows a toast and then runs the fragment's
 * static onPaid.
 */
package com.calsazo.education.fragment;

import android.content.Context;

import com.calsazo.education.PayCallback;
import com.calsazo.util.ToastUtil;

final class XxbMemberPayCallback
  implements PayCallback
{
  final XxbMemberFragment fragment;

  XxbMemberPayCallback(XxbMemberFragment xxbMemberFragment)
  {
    this.fragment = xxbMemberFragment;
  }

  @Override
  public final void onPayFailure(Context context, String message, int code)
  {
    this.fragment.payHelper.onPayFailure(context, message, code);
  }

  @Override
  public final void onPaySuccess(Context context)
  {
    ToastUtil.show(context, "支付成功");
    // The success toast comes before onPaid runs.
    XxbMemberFragment.onPaid(this.fragment);
  }
}

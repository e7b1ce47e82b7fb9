/*
 * Handles a payment outcome. Success shows a fixed toast and the subscribe dialog here, while
 * failures go unchanged to the wrapped PayHandler.
 */
package com.calsazo.education.helper;

import android.content.Context;

import com.calsazo.education.PayCallback;
import com.calsazo.education.PayHandler;
import com.calsazo.util.ToastUtil;

final class PayResultCallback implements PayCallback {

  final PayHandler delegate;

  PayResultCallback(PayHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onPaySuccess(Context context) {
    ToastUtil.show(context, "支付成功");
    AppUtils.showSubscribeDialog(context);
  }

  @Override
  public final void onPayFailure(Context context, String title, int code) {
    delegate.onPayFailure(context, title, code);
  }
}

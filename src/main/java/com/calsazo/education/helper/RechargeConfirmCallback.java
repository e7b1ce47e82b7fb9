/*
 * Confirm handler that opens RechargeOptionActivity for a result with the request code chosen by
 * the caller, so the result reaches that activity's onActivityResult with the same code.
 * Cancelling does nothing.
 */
package com.calsazo.education.helper;

import android.app.Activity;
import android.content.Intent;

import com.calsazo.education.RechargeOptionActivity;
import com.calsazo.education.widget.ConfirmListener;

final class RechargeConfirmCallback implements ConfirmListener {

  final Activity activity;
  final int requestCode;

  RechargeConfirmCallback(Activity activity, int requestCode) {
    this.activity=activity;
    this.requestCode=requestCode;
  }

  @Override
  public final void onConfirm() {
    Intent intent = new Intent(activity, RechargeOptionActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public final void onCancel() {
  }
}

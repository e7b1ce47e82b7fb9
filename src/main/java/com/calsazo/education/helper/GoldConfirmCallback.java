/*
 * Confirm handler for a gold-priced purchase prompt. Confirming sends a balance request through
 * QuestionApi with a GoldCheckCallback, which reads this object's fields to decide between buying
 * and recharging once the reply arrives. Cancelling does nothing.
 */
package com.calsazo.education.helper;

import android.app.Activity;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.api.QuestionApi;
import com.calsazo.education.widget.ConfirmListener;

final class GoldConfirmCallback implements ConfirmListener {

  final Activity activity;
  final int requiredGold;
  final String content;
  final int type;
  final int courseId;
  final PurchaseCallback listener;
  final int mode;

  /**
   * courseId carries the purchase type (3 an exercise book). mode is always 1; GoldCheckCallback
   * passes it on to the recharge dialog.
   */
  GoldConfirmCallback(Activity activity,int requiredGold,String content,int courseId,PurchaseCallback listener) {
    this.activity=activity;
    this.requiredGold=requiredGold;
    this.content=content;
    this.type=3;
    this.courseId=courseId;
    this.listener=listener;
    mode=1;
  }

  @Override
  public final void onConfirm() {
    // A new QuestionApi for each confirm; its listener is set before loadTotalGold so the reply
    // reaches GoldCheckCallback.
    QuestionApi qApi = new QuestionApi(activity);
    qApi.setListener(new GoldCheckCallback(this));
    qApi.loadTotalGold();
  }

  @Override
  public final void onCancel() {
  }
}

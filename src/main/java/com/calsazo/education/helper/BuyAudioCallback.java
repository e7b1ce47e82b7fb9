/*
 * Finishes an audio purchase request. On success it closes the loading dialog and logs the
 * completion event to two analytics services. It then opens PublishDynamicCommonActivity with 53
 * and the audio id, notifies the caller's PurchaseCallback, refreshes the wallet and shows the
 * subscribe dialog. On failure it shows a purchase-failed toast with the server message.
 */
package com.calsazo.education.helper;

import android.app.Activity;

import com.calsazo.education.PublishDynamicCommonActivity;
import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.BuyModel;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

final class BuyAudioCallback implements ApiListener {

  final Activity activity;
  /**
   * Always true from the constructor, so the dialog is dismissed on every result and every error.
   */
  final boolean showLoading;
  final LoadingDialog loadingDialog;
  final String audioId;
  final PurchaseCallback callback;

  BuyAudioCallback(Activity activity, LoadingDialog loadingDialog, String audioId, PurchaseCallback callback) {
    this.activity=activity;
    this.showLoading=true;
    this.loadingDialog=loadingDialog;
    this.audioId=audioId;
    this.callback=callback;
  }

  @Override
  public final void onResult(Object o) {
    // With a null activity nothing runs, including the PurchaseCallback.
    if (activity != null) {
      if (showLoading) {
        LoadingDialog.dismissQuietly(loadingDialog);
      }
      MobclickAgent.onEvent(activity, "Sub_BuyAudio_Done");
      TCAgent.onEvent(activity, "Sub_BuyAudio_Done");
      PublishDynamicCommonActivity.start(activity, 53, audioId);
      callback.onPurchased();
      AppUtils.refreshWallet(activity);
      AppUtils.showSubscribeDialog(activity);
    }
  }

  @Override
  public final void onError(Object o) {
    if (showLoading) {
      LoadingDialog.dismissQuietly(loadingDialog);
    }

    // The error text comes from a BuyModel's msg or from a plain String; any other error type only
    // closes the dialog.
    if (o instanceof BuyModel) {
      BuyModel model = (BuyModel) o;
      ToastUtil.show(activity, "购买失败\n" + model.msg);
    } else if (o instanceof String) {
      String msg = (String) o;
      ToastUtil.show(activity, "购买失败\n" + msg);
    }
  }
}

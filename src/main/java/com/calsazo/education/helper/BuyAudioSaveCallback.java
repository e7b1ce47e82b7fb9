/*
 * Finishes an audio purchase whose success must be stored locally. On success it closes the
 * loading dialog and logs the completion event to two analytics services. It then records the
 * purchase through AudioBuyDao under the stored HTTP token, notifies the caller's
 * PurchaseCallback, refreshes the wallet and shows the subscribe dialog. Failures show a
 * purchase-failed toast built from a BuyModel message or a String.
 */
package com.calsazo.education.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.data.AudioBuyDao;
import com.calsazo.education.model.BuyModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

final class BuyAudioSaveCallback implements ApiListener {

  final Activity activity;
  /**
   * Always true from the constructor, so both paths dismiss the dialog.
   */
  final boolean showLoading;
  final LoadingDialog loadingDialog;
  final String audioId;
  final PurchaseCallback callback;

  BuyAudioSaveCallback(Activity activity, LoadingDialog loadingDialog, String audioId, PurchaseCallback callback) {
    this.activity=activity;
    this.showLoading=true;
    this.loadingDialog=loadingDialog;
    this.audioId=audioId;
    this.callback=callback;
  }

  @Override
  public final void onResult(Object o) {
    if (activity != null) {
      if (showLoading) {
        LoadingDialog.dismissQuietly(loadingDialog);
      }

      MobclickAgent.onEvent(activity, "Sub_BuyAudio_Done");
      TCAgent.onEvent(activity, "Sub_BuyAudio_Done");
      // The token is read from AppPrefs when the result arrives, not when the request was made.
      String token = AppPrefs.getHttpToken(activity);
      // A null or empty audio id skips the local record, but the caller is still notified and the
      // wallet refreshed.
      if (!TextUtils.isEmpty(audioId)) {
        AudioBuyDao.recordPurchase(activity, token, audioId);
      }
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

    // Any error object that is neither a BuyModel nor a String only closes the dialog.
    if (o instanceof BuyModel) {
      BuyModel model = (BuyModel) o;
      ToastUtil.show(activity, "购买失败\n" + model.msg);
    } else if (o instanceof String) {
      String msg = (String) o;
      ToastUtil.show(activity, "购买失败\n" + msg);
    }
  }
}

/*
 * Handles the gold-balance reply requested by GoldConfirmCallback.onConfirm. It caches the balance
 * in AppPrefs. If the balance covers the required price, it starts the purchase with the parent's
 * stored arguments; otherwise it opens the recharge dialog with the parent's mode.
 */
package com.calsazo.education.helper;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GoldCheckCallback implements ApiListener {

  final GoldConfirmCallback parent;

  GoldCheckCallback(GoldConfirmCallback parent) {
    this.parent=parent;
  }

  @Override
  public final void onResult(Object o) {
    JSONObject json = (JSONObject) o;
    try {
      if (json.getInt("status") == 0) {
        JSONObject result = json.getJSONObject("result");
        int goldNum = result.getInt("totalGold");
        // The server total is divided by 10 both for storing and for comparing. Example: totalGold
        // 245 gives 24, enough for requiredGold 24 but not 25.
        AppPrefs.setTotalGold(parent.activity,goldNum / 10);
        if (goldNum / 10 >= parent.requiredGold) {
          AppUtils.purchase(parent.activity,parent.content,parent.requiredGold,parent.courseId,parent.listener);
        } else {
          AppUtils.showRechargeDialog(parent.activity,parent.mode);
        }
      } else {
        String msg = json.getString("msg");
        ToastUtil.show(parent.activity, msg);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onError(Object o) {
  }
}

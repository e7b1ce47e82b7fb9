/*
 * Updates the cached gold balance from a balance reply. Status 0 stores the server's totalGold
 * divided by 10 in AppPrefs; any other status shows the server message.
 */
package com.calsazo.education.helper;

import android.content.Context;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GoldRefreshCallback implements ApiListener {

  final Context context;

  GoldRefreshCallback(Context context) {
    this.context=context;
  }

  @Override
  public final void onResult(Object o) {
    JSONObject json = (JSONObject) o;
    try {
      if (json.getInt("status") == 0) {
        JSONObject result = json.getJSONObject("result");
        int gold = result.getInt("totalGold");
        // Integer division: 99 is stored as 9, the same scale GoldCheckCallback uses.
        AppPrefs.setTotalGold(context,gold / 10);
      } else {
        String msg = json.getString("msg");
        ToastUtil.show(context, msg);
      }
    } catch (JSONException e) {
      // JSON errors, like request errors, leave the cached balance unchanged.
      e.printStackTrace();
    }
  }

  @Override
  public final void onError(Object o) {
  }
}

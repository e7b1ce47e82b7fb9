/*
 * Shows the VIP fee from the server. On status 0 it reads result.totalFee as a string, puts it in
 * tuitionText and saves it with AppPrefs.setVipTotalGold; otherwise it toasts the server's msg.
 */
package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.prefs.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip费用
 * 
 */
final class VipServiceCallback implements ApiListener {

	final VipServiceActivity activity;
	
	VipServiceCallback(VipServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResult(Object result) {
		try {
			JSONObject object = (JSONObject) result;
			int status = object.getInt("status");

			if (status == 0) {
				// The two timestamp logs bracket the display and save steps.
				Logger.e("展示", System.currentTimeMillis() + "");
				//金额
				JSONObject resultJsonObject = object.getJSONObject("result");
				String totalFee = resultJsonObject.getString("totalFee");
				this.activity.tuitionText.setText(totalFee);
				Logger.e("展示完成", System.currentTimeMillis() + "");
				AppPrefs.setVipTotalGold(this.activity, totalFee);
			} else {
				String msg = object.getString("msg");
				AppUtils.showToast(this.activity, msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(Object error) {

	}
}

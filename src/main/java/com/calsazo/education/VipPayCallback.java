/*
 * Handles the evaluation submit response.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果回调
 * 
 */
final class VipPayCallback implements ApiListener {

	final VipPayEvaluateActivity activity;
	
	VipPayCallback(VipPayEvaluateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResult(Object result) {
		try {
			// The result is expected to be a JSONObject; a missing "status" or "msg" key ends in
			// the JSONException catch, which only prints the trace.
			JSONObject object = (JSONObject) result;
			int status = object.getInt("status");
			// Status 0 saves the teacher name and mobile to AppPrefs, sets RESULT_OK, opens
			// VipLogActivity, marks payPending and finishes.
			if (status == 0) {
				// 成功记录用户输入数据
				AppPrefs.setTeacherName(this.activity.activityContext, this.activity.teacherNameEdit.getText().toString());
				AppPrefs.setTeacherMobile(this.activity.activityContext, this.activity.teacherPhoneEdit.getText().toString());
				
				Intent intent = new Intent(activity, VipLogActivity.class);
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.startActivity(intent);
				this.activity.payPending = true;
				this.activity.finish();
			} else {
				// Any other status clears payPending, so PayButtonClickListener's next tap
				// requests the fee again, and toasts the server's msg.
				this.activity.payPending = false;
				String msg = object.getString("msg");
				ToastUtil.show((Context) this.activity, msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Network errors are ignored, leaving payPending unchanged.
	 */
	@Override
	public final void onError(Object error) {

	}
}

/*
 * Starts VipPayActivity for a result with request code 1001 only when NetworkUtil reports a
 * network; otherwise it toasts a request to check the connection.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;

/**
 * vip支付
 * 
 */
final class VipPayClickListener2 implements View.OnClickListener {

	final VipServiceActivity activity;
	
	VipPayClickListener2(VipServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(activity)){
			Intent intent = new Intent(activity, VipPayActivity.class);
			this.activity.startActivityForResult(intent, 1001);
		} else {
			ToastUtil.show((Context) activity, "网络连接不可用，请检查网络");
		}
	}

}

/*
 * Opens VipLogActivity for a result with request code 1003, which comes back to
 * VipServiceActivity's onActivityResult.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/**
 * vip日志
 * 
 */
final class VipLogClickListener implements View.OnClickListener {

	final VipServiceActivity activity;
	
	VipLogClickListener(VipServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, VipLogActivity.class);
		this.activity.startActivityForResult(intent, 1003);
	}
}

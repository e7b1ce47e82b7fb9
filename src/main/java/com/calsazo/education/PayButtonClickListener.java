/*
 * Routes a tap on the evaluation pay button by the activity's state. With evaluateType "3" it
 * always submits directly. Otherwise, a tap without payPending requests the total fee. A tap with
 * payPending either submits, when paying is set, or opens the VIP recharge screen with type "1".
 */
package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calsazo.education.pay.PayChannel;
import com.calsazo.education.pay.PayLauncher;

import cc.senior.oe.st.edy.R;

/**
 * 支付点击
 * 
 */
final class PayButtonClickListener implements View.OnClickListener {

	final VipPayEvaluateActivity activity;
	
	PayButtonClickListener(VipPayEvaluateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// evaluateType must be non-null here, since equals is called on it.
		if (this.activity.evaluateType.equals("3")) {				
			//走另外一个流程
			VipPayEvaluateActivity.submitPay(activity);
		} else {
            if (!this.activity.payPending) {
            	VipPayEvaluateActivity.requestTotalFee(activity);
            } else {
            	if (this.activity.paying) {
            		//走另外一个流程
        			VipPayEvaluateActivity.submitPay(activity);
        		} else {
            		// RESULT_OK is set before launching, so the caller sees success once this
            		// activity finishes.
            		this.activity.setResult(Activity.RESULT_OK);
        			Bundle bundle = new Bundle();
        			bundle.putString("type", "1");
        			PayLauncher.launch(this.activity, bundle, R.string.vip_recharge_title, PayChannel.VIP);
        		}
            	
            	// Every tap through the pending branch clears payPending, so the next tap goes
            	// back to requestTotalFee.
            	this.activity.payPending = false;
            }
		}
	}
}

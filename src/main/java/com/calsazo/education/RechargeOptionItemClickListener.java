/*
 * Handles a tap on a recharge option.
 */
package com.calsazo.education;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.RechargeOptionModel;

import cc.senior.oe.st.edy.R;

final class RechargeOptionItemClickListener implements AdapterView.OnItemClickListener {
	
	final WalletPayFragment fragment;
	
	RechargeOptionItemClickListener(WalletPayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Called before optionsLoaded is read.
		WalletPayFragment.setOptionsLoaded(this.fragment);
		
		// If a channel was chosen earlier, its code is mapped to a platform and the pay button is
		// enabled and restyled.
		if (null != this.fragment.pendingOrderNo && this.fragment.optionsLoaded) {
			// The code written by the wallet platform listeners maps here: "1" becomes platform 1
			// and "2" becomes platform 3.
			if (this.fragment.pendingOrderNo.equals("1")) {
				this.fragment.platform = 1;
			} else if (this.fragment.pendingOrderNo.equals("2")) {
				this.fragment.platform = 3;
			}
			
			this.fragment.payButton.setClickable(true);
			ColorStateList csl = this.fragment.getResources().getColorStateList(R.color.selector_yellow_default_white_pressed);
	    	this.fragment.payButton.setTextColor(csl);
			this.fragment.payButton.setBackgroundResource(R.drawable.textview_style);
		}
		
		Log.i("Recharge", "onItemClick");
		if (null != this.fragment.optionAdapter) {
			// The adapter shows the check on this position after the data-changed refresh.
			this.fragment.optionAdapter.selectedPosition = position;
			this.fragment.optionAdapter.notifyDataSetChanged();
		}
		
		// rechargeOptions must be non-null here; the tapped option's id becomes the charge
		// category sent with the order.
		RechargeOptionModel ro = (RechargeOptionModel) this.fragment.rechargeOptions.get(position);
		fragment.chargeCateId = ro.id;
	}
}

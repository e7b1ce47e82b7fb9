/*
 * Caches one recharge row's child views so RechargeOptionAdapter.getView finds them once per
 * inflated row.
 */
package com.calsazo.education;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
	final RechargeOptionAdapter adapter;
	
	ViewHolder(RechargeOptionAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView coinText;
	RelativeLayout valueLayout;
	ImageView checkedIcon;
}

/*
 * Backs a list of recharge options read live from WalletPayFragment.rechargeOptions. Each row
 * shows the option's money as a whole number with "元" and a check mark on the selected row.
 * RechargeOptionItemClickListener sets selectedPosition and calls notifyDataSetChanged. Rows are
 * recycled, with their child views cached in a ViewHolder kept in each row's tag.
 */
package com.calsazo.education;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.model.RechargeOptionModel;

import java.text.DecimalFormat;

import cc.senior.oe.st.edy.R;

public final class RechargeOptionAdapter extends BaseAdapter {
	/**
	 * -1 matches no row, since positions start at 0, so no check mark shows until a row is tapped.
	 */
	public int selectedPosition = -1;
	final WalletPayFragment fragment;
	
	public RechargeOptionAdapter(WalletPayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final int getCount() {
		// A null list counts as empty, so the list shows no rows before the options arrive.
		return (this.fragment.rechargeOptions == null) ? 0 : this.fragment.rechargeOptions.size();
	}

	@Override
	public final Object getItem(int position) {
		return (this.fragment.rechargeOptions == null) ? null : this.fragment.rechargeOptions.get(position) ;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			// Inflating with a null parent makes the root's own layout parameters be ignored.
			convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.recharge_item, null);
			holder = new ViewHolder(this);
			holder.coinText = (TextView) convertView.findViewById(R.id.tv_coin);
			holder.valueLayout = (RelativeLayout) convertView.findViewById(R.id.recharge_value);
			holder.checkedIcon = (ImageView) convertView.findViewById(R.id.imgv_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Relies on getItem returning non-null, which holds while getCount is above zero.
		RechargeOptionModel ro = (RechargeOptionModel)getItem(position);
		//显示元
		float money = ro.money;
		DecimalFormat decimalFormat = new DecimalFormat("##0");
		// Float division and the "##0" pattern drop the decimals with DecimalFormat's default
		// half-even rounding: 5000 gives "50", 1250 gives 12.5 and "12", 1350 gives 13.5 and "14".
		String str = decimalFormat.format(money/100);
		holder.coinText.setText(str + "元");
		
		// Both branches set visibility, so a recycled row never keeps the previous row's check;
		// INVISIBLE keeps the icon's space.
		if (selectedPosition == position) {
			holder.checkedIcon.setVisibility(View.VISIBLE);	
		} else {
			holder.checkedIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}

/*
 * Backs a purchase-record list with a fixed count of six rows, each inflated from the
 * courseware_purchase_record_item layout. getView finds the row's text views and keeps them in a
 * PurchaseRecordHolder stored as the view's tag.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

/**
 * <p>Title: PurchaseRecordAdapter.java</p>
 * <p>Descript: 购买记录的Adapter</p>
 */

public final class PurchaseRecordAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * 构造函数
	 */
	public PurchaseRecordAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count does not depend on any data. getItem returns null and getItemId returns 0 for
		// every position.
		return 6;
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		PurchaseRecordHolder holder = null;
		// A new row is inflated and given a holder only when no recycled view is passed in. A
		// recycled convertView is returned unchanged.
		if(convertView == null) {
			// Because the root is null, the item's layout parameters are not taken from the
			// parent.
			convertView = inflater.inflate(R.layout.courseware_purchase_record_item,null);
			holder = new PurchaseRecordHolder(this);
			convertView.setTag(holder);
			holder.whoView = (TextView)convertView.findViewById(R.id.purchase_who_courseware);
			holder.timeView = (TextView)convertView.findViewById(R.id.purchase_time);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.courseware_description);
			holder.moneyView = (TextView) convertView.findViewById(R.id.courseware_money);
		}
		return convertView;
	}
}

/*
 * Keeps the four text views of one purchase-record row, along with the adapter that created it.
 */
package com.calsazo.education.data;

import android.widget.TextView;

public final class PurchaseRecordHolder {
	//课件说明
	TextView descriptionView;
	
	//谁购买某课件
	TextView whoView;

	TextView timeView;

	TextView moneyView;

	final PurchaseRecordAdapter adapter;

	public PurchaseRecordHolder(PurchaseRecordAdapter cursorAdapter) {
		adapter = cursorAdapter;
	}
	
	
}

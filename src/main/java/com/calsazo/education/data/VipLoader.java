/*
 * Background loader that returns every row from VipTable.Columns.VIPURL with the twelve columns in
 * projection, unfiltered and in the provider's default order.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;
import android.database.Cursor;

import com.calsazo.education.model.VipTable;

public final class VipLoader extends CursorLoader {

	private Context context;

	public VipLoader(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This array is public and static, so all instances and any outside code share one mutable
	 * copy of it.
	 */
	public static String[] projection = { "_id",
			"description", "durationDesc",
			"feePerHourDesc", "goldType",
			"salesMobile", "salesName",
			"pay", "payType",
			"teacherMobile", "teacherName",
			"time" };

	@Override
	public Cursor loadInBackground() {
		Cursor cursor = context.getContentResolver().query(VipTable.Columns.VIPURL, projection, null, null, null);
		return cursor;
	}
}

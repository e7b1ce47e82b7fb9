/*
 * Binds VIP payment records from a cursor into list rows. newView inflates vip_item and attaches a
 * VipViewHolder whose views are looked up once. getView reuses convertView or calls newView, moves
 * the cursor to the requested position, reads the row's columns by name and sets them on the
 * holder. goldType picks the layout: 0 shows the course block, teacher contact and a negative
 * amount in color R1, while 1 hides the block and shows sales contact with a positive amount in
 * color b1.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class VipCursorAdapter extends SimpleCursorAdapter {

	private LayoutInflater inflater;
	private Context context;

	public VipCursorAdapter(Context context, Cursor c, String[] from, int[] to) {
		super(context, R.layout.vip_item, c, from, to);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	/**
	 * Every position reports a null item here and id 0 below, so callers can't get a row's cursor
	 * or _id through these methods.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup container) {
		View itemView = convertView;

		if (itemView == null) {
			// mCursor is the base adapter's current cursor; getView binds the row itself instead
			// of going through bindView.
			itemView = newView(context, mCursor, container);
		}
		Cursor c = mCursor;
		// The tag is the VipViewHolder that newView attached, so a recycled convertView must have
		// been created by this adapter.
		VipViewHolder holder = (VipViewHolder) itemView.getTag();

		// The cursor is moved to row i before reading, so every getString below reads that row.
		c.moveToPosition(i);

		String vdescription = c.getString(c
				.getColumnIndex("description"));

		String vtime = c.getString(c.getColumnIndex("time"));
		String vpay = c.getString(c.getColumnIndex("pay"));

		c.getString(c.getColumnIndex("payType"));
		String vteacherName = c.getString(c
				.getColumnIndex("teacherName"));
		String vteacherMobile = c.getString(c
				.getColumnIndex("teacherMobile"));
		String vsalesName = c.getString(c
				.getColumnIndex("salesName"));
		String vsalesMobile = c.getString(c
				.getColumnIndex("salesMobile"));

		String vfeePerHourDesc = c.getString(c
				.getColumnIndex("feePerHourDesc"));
		String vdurationDesc = c.getString(c
				.getColumnIndex("durationDesc"));
		String vgoldType = c.getString(c
				.getColumnIndex("goldType"));

		holder.typeNameView.setText(vdescription);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		// vtime is epoch milliseconds stored as text and is formatted in the device's default time
		// zone; a null or non-numeric value throws NumberFormatException.
		String time = format.format(new Timestamp(Long.valueOf(vtime)));
		holder.timeView.setText(time);

		// goldType must be numeric text. Any value other than 0 or 1 leaves the views as a
		// recycled row last set them.
		switch (Integer.parseInt(vgoldType)) {
		case 0:
			holder.courseLayout.setVisibility(View.VISIBLE);
			holder.feeView.setText(vfeePerHourDesc);
			holder.durationView.setText(vdurationDesc);
			// A pay of "0" is shown without a sign, so it reads "0" rather than "-0"; "50" shows
			// "-50".
			if (vpay.equals("0")) {
				holder.moneyView.setText(vpay);
			} else {
				holder.moneyView.setText("-" + vpay);
			}
			holder.moneyView.setTextColor(mContext.getResources().getColor(
					R.color.R1));
			// An empty value clears the view's text, so a reused view shows nothing from an
			// earlier row.
			if (!TextUtils.isEmpty(vteacherName)) {
				holder.nameView.setText(vteacherName);
			} else {
				holder.nameView.setText("");
			}

			if (!TextUtils.isEmpty(vteacherMobile)) {
				holder.mobileView.setText(vteacherMobile);
			} else {
				holder.mobileView.setText("");
			}
			break;
		case 1:
			// Only the block is hidden, and its fee and duration views keep old text that isn't
			// visible.
			holder.courseLayout.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(vsalesName)) {
				holder.nameView.setText(vsalesName);
			} else {
				holder.nameView.setText("");
			}
			if (!TextUtils.isEmpty(vsalesMobile)) {
				holder.mobileView.setText(vsalesMobile);
			} else {
				holder.mobileView.setText("");
			}

			// Income rows always get a plus sign, even for zero: "50" shows "+50" and "0" shows
			// "+0".
			holder.moneyView.setText("+" + vpay);
			holder.moneyView.setTextColor(mContext.getResources().getColor(
					R.color.b1));

			break;
		default:
			break;
		}

		return itemView;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflating with a null parent means the layout params from the root of the XML are not
		// applied to the row.
		View itemView = inflater.inflate(R.layout.vip_item, null);
		VipViewHolder holder = new VipViewHolder(this);
		itemView.setTag(holder);
		holder.typeNameView = (TextView) itemView.findViewById(R.id.type_name);
		holder.nameView = (TextView) itemView.findViewById(R.id.name);
		holder.mobileView = (TextView) itemView.findViewById(R.id.mobile);
		holder.feeView = (TextView) itemView.findViewById(R.id.fee);
		holder.durationView = (TextView) itemView
				.findViewById(R.id.duration);
		holder.timeView = (TextView) itemView.findViewById(R.id.tv_time);
		holder.moneyView = (TextView) itemView.findViewById(R.id.momey);
		holder.courseLayout = (LinearLayout) itemView
				.findViewById(R.id.course_ll);
		return itemView;
	}

}

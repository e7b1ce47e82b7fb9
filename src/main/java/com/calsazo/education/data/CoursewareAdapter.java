/*
 * Supplies a list with six rows inflated from the courseware item layout, with
 * CoursewareViewHolder2 keeping each row's child views. getView only inflates a row and caches its
 * views when no recycled view is passed. It writes no content, so every row shows the layout as
 * inflated.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

public final class CoursewareAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	public CoursewareAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count is fixed at six and does not depend on any data.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A view is inflated only when the list has none to recycle; a recycled view is
			// returned unchanged.
			view = inflater.inflate(R.layout.excellent_coursesware_item, null);
			CoursewareViewHolder2 holder = new CoursewareViewHolder2(this);
			view.setTag(holder);
			holder.poster = (ImageView) view.findViewById(R.id.courseware_poster);
			holder.descriptionText = (TextView) view.findViewById(R.id.courseware_description);
			holder.gradeText = (TextView) view.findViewById(R.id.suitable_grade);
			holder.scoreBar = (RatingBar) view.findViewById(R.id.courseware_score);
			holder.buyAmountText = (TextView) view.findViewById(R.id.buy_amount);
			holder.moneyAmountText = (TextView) view.findViewById(R.id.money_amount);
		}

		return view;
	}

}

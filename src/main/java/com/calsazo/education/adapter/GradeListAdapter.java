/*
 * Lists grades for selection and highlights the one at selectedPosition. Callers append grades
 * with addGrades, which refreshes the list, and choose the highlighted row with
 * setSelectedPosition. getView compares each position with that value to choose between
 * highlighted and plain colors.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;

/**
 * 选择年级的adapter
 */
public final class GradeListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * -1 matches no position, so no row is highlighted until a selection is set.
	 */
	private int selectedPosition = -1;
	private Context		   context;

	/**
	 * Public and mutable, so code that changes it directly has to call notifyDataSetChanged
	 * itself.
	 */
	public ArrayList<GradeItem> grades;

	public GradeListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		grades = new ArrayList<GradeItem>();
		this.context = context;
	}
 
	/**
	 * Does not refresh the list, so the highlight moves only after the next notifyDataSetChanged
	 * or rebind.
	 */
	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	public final int getSelectedPosition() {
		return selectedPosition;
	}
	
	/**
	 * A null list is ignored; otherwise items are appended rather than replaced, so adding the
	 * same data twice duplicates the rows.
	 */
	public final void addGrades(ArrayList<GradeItem> grades) {
		if (grades != null) {
			this.grades.addAll(grades);
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return grades.size();
	}

	@Override
	public final Object getItem(int position) {
		return grades.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GradeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_grade_science_item, null);
			
			holder = new GradeViewHolder(this);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.wee_selected_item);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout);
			
			convertView.setTag(holder);
		}else {
			holder = (GradeViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText((grades.get(position)).name);
		// Both branches set the text color and background, so a recycled view that was highlighted
		// is reset when it is bound to another position.
		if (selectedPosition == position) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.W1));
			holder.itemLayout.setBackgroundResource(R.drawable.radius_yellow_style);
		}else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.G2));
			holder.itemLayout.setBackgroundResource(R.color.W1);
		}
		return convertView;
	}
}

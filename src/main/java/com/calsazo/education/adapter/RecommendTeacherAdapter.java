/*
 * Draws the rows of a RecommendTeachers object's result list and also serves as the ListView's
 * item-click listener. The constructor replaces a null result with an empty list, so getCount,
 * clear, getView and onItemClick can use it without null checks. getTeachers hands callers the
 * same object, so they can add rows to it and then refresh.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.RecommendTeachers;
import com.calsazo.education.model.TeacherItem;

import java.util.ArrayList;

/**
 * The teacher ranking: place, name, stars, subjects and good-rating share; a row opens the
 * teacher's page.
 */
public class RecommendTeacherAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	final Context context;
	private final RecommendTeachers teachers;

	public RecommendTeacherAdapter(Context context, RecommendTeachers teachers) {
		this.context = context;
		this.teachers = teachers;
		if (teachers.result == null) {
			teachers.result = new ArrayList<TeacherItem>();
		}
	}

	public final RecommendTeachers getTeachers() {
		return teachers;
	}

	public final void clear() {
		teachers.result.clear();
	}

	@Override
	public int getCount() {
		return teachers.result.size();
	}

	@Override
	public Object getItem(int position) {
		return teachers.result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.teacher_rank_item, parent, false);
		}
		TeacherItem teacher = teachers.result.get(position);
		((TextView) convertView.findViewById(R.id.tv_rank_index)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.tv_rank_name)).setText(AppUtils.getTeacherName(teacher.nickname, teacher.name));
		((ImageView) convertView.findViewById(R.id.iv_rank_star)).setImageResource(AppUtils.getStarDrawable(teacher.star));
		((TextView) convertView.findViewById(R.id.tv_rank_subject)).setText(teacher.subjects);
		((TextView) convertView.findViewById(R.id.tv_rank_rate)).setText("好评率 " + teacher.goodEvalRate);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView counts header views in position. With one header, a tap on the first teacher
		// arrives as position 1 and gives index 0. A negative index is a header, and an index at
		// or past the list size is a footer; both are ignored.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index < 0 || index >= teachers.result.size()) {
			return;
		}
		Intent intent = new Intent(context, TeacherDetailActivity.class);
		// The detail screen receives only the teacher's id, under the extra "teacher_id".
		intent.putExtra("teacher_id", teachers.result.get(index).teacherId);
		context.startActivity(intent);
	}
}

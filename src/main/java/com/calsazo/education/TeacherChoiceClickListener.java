/*
 * Turns a tap on the teacher choice list into a display name stored in the activity's
 * selectedTeacher field. Taps on the list's header rows change nothing.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.TeacherItem;

/**
 * Picking a teacher's row remembers the teacher for the buy dialog's question.
 */
final class TeacherChoiceClickListener implements AdapterView.OnItemClickListener {

	final RequestTeacherChoiceActivity activity;

	TeacherChoiceClickListener(RequestTeacherChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the list's header views first. With one header, a tap at position 3 maps
		// to adapter row 2, and the header itself gives -1, which the range check rejects.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index >= 0 && index < activity.teacherAdapter.getCount()) {
			TeacherItem teacher = (TeacherItem) activity.teacherAdapter.getItem(index);
			activity.selectedTeacher = AppUtils.getTeacherName(teacher.nickname, teacher.name);
		}
	}
}

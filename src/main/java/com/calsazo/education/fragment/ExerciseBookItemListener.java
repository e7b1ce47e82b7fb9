/*
 * Opens ExerciseBookDetailActivity for a tapped book. It looks the book up in the list the
 * fragment passes in; that list is held by reference, not copied.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.BdExerciseBookModel.ExerciseBookItem;

import java.util.ArrayList;

/**
 * A book of the store opens its page; position counts the list's header row.
 */
final class ExerciseBookItemListener implements AdapterView.OnItemClickListener {

	final ExerciseBookFragment fragment;
	final ArrayList<ExerciseBookItem> items;

	ExerciseBookItemListener(ExerciseBookFragment fragment, ArrayList<ExerciseBookItem> items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header takes position 0, so position 1 maps to items[0]; the range check ignores
		// taps on the header or beyond the list.
		int index = position - 1;
		if (index >= 0 && index < items.size()) {
			ExerciseBookDetailActivity.start(fragment.getActivity(), items.get(index).id);
		}
	}
}

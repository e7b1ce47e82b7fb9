/*
 * Builds a fresh SchoolAdapter from each school-list reply and puts it on the list view. A failed
 * request leaves the current list unchanged.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.SchoolAdapter;
import com.calsazo.education.api.ApiListener;

import org.json.JSONArray;

/** The schools of the picked area fill the school list. */
final class SchoolsListener implements ApiListener {
	final SchoolFragment fragment;

	SchoolsListener(SchoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		// A new adapter per reply drops the previous area's schools and any selected row.
		// SchoolItemClickListener then reads this adapter.
		fragment.schoolAdapter = new SchoolAdapter(fragment.activity);
		fragment.schoolAdapter.setItems((JSONArray) result);
		fragment.schoolList.setAdapter(fragment.schoolAdapter);
	}

	@Override
	public void onError(Object error) {
	}
}

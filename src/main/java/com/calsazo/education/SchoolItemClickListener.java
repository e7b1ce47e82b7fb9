/*
 * Handles a tap on the school list. It marks the tapped row as selected and copies the school's
 * name and id onto the fragment. It then submits them together with the area and city fields the
 * fragment already holds.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/** A school tapped: it is saved to the profile with its area (submitSchool). */
final class SchoolItemClickListener implements AdapterView.OnItemClickListener {
	final SchoolFragment fragment;

	SchoolItemClickListener(SchoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject school = fragment.schoolAdapter.getItem(position);
		// The selection is set before submitting so the row shows as chosen while the request
		// runs.
		fragment.schoolAdapter.setSelectedPosition(position);
		fragment.schoolName = school.optString("name");
		fragment.schoolId = school.optString("id");
		// A school with no "name" or "id" key gives empty strings from optString. It is still
		// submitted.
		fragment.submitSchool(fragment.eduArea, fragment.areaId, fragment.schoolName, fragment.schoolId, fragment.cityId);
	}
}

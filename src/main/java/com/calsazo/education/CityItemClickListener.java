package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/** An area tapped: it is kept as the school's area and its schools are loaded. */
final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SchoolFragment fragment;

	CityItemClickListener(SchoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject area = fragment.cityAdapter.getItem(position);
		fragment.selectedIndex = position;
		fragment.cityAdapter.setSelectedPosition(position);
		fragment.eduArea = area.optString("name");
		fragment.areaId = area.optString("id");
		fragment.loadSchools(fragment.areaId);
	}
}

package com.calsazo.education;

import com.calsazo.education.adapter.CityAdapter;
import com.calsazo.education.adapter.SchoolAdapter;
import com.calsazo.education.api.ApiListener;

import org.json.JSONArray;

/**
 * The areas (districts) of the user's city fill the area list; the school list empties until one
 * is picked.
 */
final class CitiesListener implements ApiListener {
	final SchoolFragment fragment;

	CitiesListener(SchoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		fragment.cityAdapter = new CityAdapter(fragment.activity);
		fragment.cityAdapter.setItems((JSONArray) result);
		fragment.cityList.setAdapter(fragment.cityAdapter);
		fragment.schoolAdapter = new SchoolAdapter(fragment.activity);
		fragment.schoolList.setAdapter(fragment.schoolAdapter);
		fragment.selectedIndex = -1;
	}

	@Override
	public void onError(Object error) {
	}
}

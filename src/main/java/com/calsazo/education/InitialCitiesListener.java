package com.calsazo.education;

import com.calsazo.education.api.ApiListener;

import org.json.JSONArray;

/**
 * The cities of the user's province: the user's city is looked up among them and its areas loaded
 * (loadCities). When it is not there, the cities themselves are listed.
 */
final class InitialCitiesListener implements ApiListener {
	final SchoolFragment fragment;

	InitialCitiesListener(SchoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		JSONArray cities = (JSONArray) result;
		for (int i = 0; i < cities.length(); i++) {
			if (cities.optJSONObject(i).optInt("id") == fragment.cityId) {
				fragment.loadCities(String.valueOf(fragment.cityId));
				return;
			}
		}
		new CitiesListener(fragment).onResult(cities);
	}

	@Override
	public void onError(Object error) {
	}
}

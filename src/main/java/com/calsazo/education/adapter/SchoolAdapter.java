package com.calsazo.education.adapter;

import android.content.Context;

/** The schools of an area ({id, name} objects), drawn like the areas. */
public final class SchoolAdapter extends CityAdapter {

	public SchoolAdapter(Context context) {
		super(context);
	}
}

/*
 * Adapter over a JSONArray of area objects that draws each name in a stock one-line row and tints
 * the selected row. selectedPosition is -1 for no selection and resets whenever setItems swaps the
 * array.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of areas as the area server sends them ({id, name} objects), one name a row; the selected
 * row is highlighted.
 */
public class CityAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private JSONArray items = new JSONArray();
	private int selectedPosition = -1;

	public CityAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public final void setItems(JSONArray items) {
		this.items = items;
		this.selectedPosition = -1;
		notifyDataSetChanged();
	}

	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.length();
	}

	@Override
	public final JSONObject getItem(int position) {
		return items.optJSONObject(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is the area's own id; optLong gives 0 when "id" is missing.
		return getItem(position).optLong("id");
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(android.R.id.text1);
		nameView.setText(getItem(position).optString("name"));
		// The color is set on every row, so a recycled view that was once selected does not keep
		// the highlight.
		nameView.setTextColor(position == selectedPosition ? Color.rgb(0, 145, 255) : Color.rgb(51, 51, 51));
		return convertView;
	}
}

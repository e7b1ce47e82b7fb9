/*
 * Backs the history list. It holds a copy of the saved keywords and shows one row per keyword,
 * followed by a single row that clears the history. Tapping a keyword puts it in the search box
 * and searches. Tapping the last row clears the saved history through the activity and reloads the
 * list.
 */
package com.calsazo.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The search history, newest first, with a last row that clears it. Tapping an entry searches it
 * again.
 */
final class SearchHistoryAdapter extends BaseAdapter {

	final Context context;
	final SearchTeacherActivity activity;
	private final ArrayList<String> history;

	SearchHistoryAdapter(Context context, SearchTeacherActivity activity, String[] history) {
		this.context = context;
		this.activity = activity;
		// The keywords are copied into an ArrayList because the list from Arrays.asList is
		// fixed-size and would throw on clear().
		this.history = new ArrayList<String>(Arrays.asList(history));
	}

	final void clear() {
		history.clear();
	}

	@Override
	public int getCount() {
		// With no history the list is empty, so no lone clear row appears. With three keywords
		// there are four rows, and position 3 is the clear row.
		return history.isEmpty() ? 0 : history.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The clear row has no keyword, so it maps to null.
		return position < history.size() ? history.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_search_history);
		// Both the text and the click listener are set on every bind. This is needed because
		// recycled rows may have shown the other kind of row.
		if (position < history.size()) {
			final String keyword = history.get(position);
			text.setText(keyword);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.etSearch.setText(keyword);
					// The cursor is moved to the end of the restored keyword before searching.
					activity.etSearch.setSelection(keyword.length());
					activity.rightTextViewClick();
				}
			});
		} else {
			text.setText("清除搜索记录");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The saved history is cleared first, and loadHistory then rebuilds the list
					// from storage.
					activity.clearHistory();
					activity.loadHistory();
				}
			});
		}
		return convertView;
	}
}

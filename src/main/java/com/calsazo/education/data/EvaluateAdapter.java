/*
 * Binds a caller-supplied list of EvaluateListItem entries to evaluation rows. getView inflates a
 * row once and caches its child views in an EvaluateViewHolder tag. On every call, whether the
 * view is new or recycled, it writes the item's content, login name and creation time.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.model.EvaluateListItem;

import java.util.ArrayList;

public final class EvaluateAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<EvaluateListItem> items;
	private LayoutInflater inflater;

	public EvaluateAdapter(Context context, ArrayList<EvaluateListItem> items) {
		this.context = context;
		// The caller's list is kept as given, and getCount reads its size on each call, so items
		// the caller adds are counted at once.
		this.items = items;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.evaluate_list_item, null);
			EvaluateViewHolder holder = new EvaluateViewHolder(this);
			view.setTag(holder);
			holder.scoreBar = (RatingBar) view.findViewById(R.id.evaluate_score);
			holder.contentText = (TextView) view.findViewById(R.id.evaluate_content);
			holder.personText = (TextView) view.findViewById(R.id.evaluate_person);
			holder.timeText = (TextView) view.findViewById(R.id.evaluate_time);
		}

		// Reached for both new and recycled views, so the text fields are rewritten on every bind
		// and never keep an earlier row's values.
		EvaluateViewHolder holder = (EvaluateViewHolder) view.getTag();

		EvaluateListItem item = items.get(position);
		String content = item.content;
		String loginname = item.user_loginname;
		String createTime = item.create_time;

		holder.contentText.setText(content);
		holder.personText.setText(loginname);
		holder.timeText.setText(createTime);
		return view;
	}

}

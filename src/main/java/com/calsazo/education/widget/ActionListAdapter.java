/*
 * Backs the list inside ActionPopupWindow. Each row shows a title, an optional icon, a numeric
 * badge and a red dot, all read per position from the popup's fields, and item clicks are
 * forwarded to the popup's listener. The adapter holds the same list references it was given, so
 * the popup's refresh only swaps titles and calls notifyDataSetChanged to redraw. Rows are
 * recycled through an ActionViewHolder stored as the row's tag. The title's default text colors
 * are kept as the title's own tag, so a recycled row can drop the highlight color.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.helper.Logger;

import java.util.ArrayList;

/**
 * Popupwindow's list adapter.
 */
public final class ActionListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Item text
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Icon Resource ID
	 */
	private ArrayList<Integer> icons = new ArrayList<Integer>();
	
	/**
	 * Owning popup, read at bind time for context, listener, highlightMode, badgeCounts and
	 * redDots.
	 */
	final ActionPopupWindow popup;
	
	/**
	 * Constructor
	 */
	ActionListAdapter(ActionPopupWindow popup, ArrayList<String> titles, ArrayList<Integer> icons ){
		this.popup = popup;
		this.titles = titles;
		this.icons = icons;
	}

	/**
	 * Replaces the list reference only, so callers must call notifyDataSetChanged afterwards, as
	 * ActionPopupWindow.refresh does.
	 */
	public void setTitles(ArrayList<String> titles){
		this.titles = titles;
	}
	
	@Override
	public int getCount() {
        Logger.debug("get count", "size:"+titles.size());
		// The row count follows titles alone, so icons may be shorter than titles.
		return this.titles.size();
	}

	@Override
	public Object getItem(int position) {
		return this.titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] colors = {Color.GRAY,Color.BLACK};
		ActionViewHolder holder = null;
		if (convertView == null) {
			holder = new ActionViewHolder(this.popup);
			// The cast requires popup.context to be an Activity, and the row is inflated without a
			// parent view.
			convertView = ((Activity) this.popup.context).getLayoutInflater().inflate(R.layout.result_popup, null);
			holder.title = (TextView) convertView.findViewById(R.id.action_tv);
			// Keeps the layout's default ColorStateList so the color branch at the end can restore
			// it when a recycled, highlighted row is reused for another position.
			holder.title.setTag(holder.title.getTextColors());
			holder.icon = (ImageView) convertView.findViewById(R.id.action_iv);
			holder.badge = (TextView) convertView.findViewById(R.id.tip_red_number);
			holder.redDot = (ImageView) convertView.findViewById(R.id.tip_red_dot);
			convertView.setTag(holder);
		} else {
			holder = (ActionViewHolder) convertView.getTag();
		}
		holder.title.setText(this.titles.get(position));
        
        // An icon slot is shown for every position the icons list covers. For example, with 2
        // icons, rows 0 and 1 show a slot and row 2 hides it. A null entry keeps the slot visible
        // without setting a background.
        if (this.icons.size() >= position+1) {
            holder.icon.setVisibility(View.VISIBLE);
            if (this.icons.get(position) != null) {
                holder.icon.setBackgroundResource(this.icons.get(position));
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        
        //红色数字角标
        holder.badge.setVisibility(View.GONE);
        if (this.popup.badgeCounts != null && this.popup.badgeCounts.containsKey(position)){
        	int badgeCount = this.popup.badgeCounts.get(position);
        	if (badgeCount > 0){
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText(String.valueOf(badgeCount));
        	}
        }
        
        //红色小点
        holder.redDot.setVisibility(View.GONE);
        if (this.popup.redDots != null && this.popup.redDots.containsKey(position) && this.popup.redDots.get(position).booleanValue()){
            holder.redDot.setVisibility(View.VISIBLE);
        }

		// Only row 0 in highlightMode 1 gets color R1. Other rows get the layout's default color back.
		if (this.popup.highlightMode == 1 && position == 0){
			holder.title.setTextColor(this.popup.context.getResources().getColor(R.color.R1));
		} else {
			holder.title.setTextColor((ColorStateList) holder.title.getTag());
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup registers this adapter as the ListView's click listener, so this forwarding is
		// how the caller's listener receives clicks. The listener is read at click time, and a
		// null listener drops the click.
		if (this.popup.listener!=null) 
			this.popup.listener.onItemClick(parent, view, position, id);
	}

}

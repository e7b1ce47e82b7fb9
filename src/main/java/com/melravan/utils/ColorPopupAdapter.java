/*
 * Supplies the rows of the color popup's list and relays row clicks. getView recycles row views
 * through a ColorItemHolder stored as the view tag, picks a pen image by position and marks as
 * selected the row whose position equals the popup's selectedIndex. onItemClick passes each click
 * on to the listener given to the popup, if there is one.
 */
package com.melravan.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.badlogic.gdx.graphics.Color;
import com.nordato.DrawableRes;
import com.nordato.IdRes;
import com.nordato.LayoutRes;

import java.util.ArrayList;

public final class ColorPopupAdapter extends BaseAdapter implements 
		AdapterView.OnItemClickListener 
{
	final ColorPickerPopup popup;
	
	private ArrayList<Color> colors  =  new ArrayList<Color>();

	/**
	 * Keeps the caller's list itself, so getCount and getItem reflect later changes to that list.
	 */
	ColorPopupAdapter(ColorPickerPopup colorPickerPopup, ArrayList colors){
		this.popup = colorPickerPopup;
		this.colors  = colors;
	}

	public int getCount()
	{
		return colors.size();
	}

	public Object getItem(int position)
	{
		return colors.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ColorItemHolder holder;
		if (convertView == null)
		{
			holder = new ColorItemHolder(popup);
			convertView = ((Activity) popup.context).getLayoutInflater().inflate(
					LayoutRes.textitem, null);
			holder.colorImage = (ImageView) convertView
					.findViewById(IdRes.colorItem);
			holder.gapLayout = (LinearLayout) convertView.findViewById(IdRes.gap);
			convertView.setTag(holder);
		} else
		{
			holder = (ColorItemHolder) convertView.getTag();
		}

		// Positions 0, 1 and 2 show the black_pen20, red_pen20 and blue_pen20 images. The gap
		// spacer is shown on the first two rows and hidden on the third. Other positions keep
		// whatever image and gap state the view already had.
		if(position == 0){
			holder.colorImage.setImageResource(DrawableRes.black_pen20);
			holder.gapLayout.setVisibility(View.VISIBLE);
		}else if(position == 1){
			holder.colorImage.setImageResource(DrawableRes.red_pen20);
			holder.gapLayout.setVisibility(View.VISIBLE);
		}else if(position == 2){
			holder.colorImage.setImageResource(DrawableRes.blue_pen20);
			holder.gapLayout.setVisibility(View.GONE);
		}
		if(popup.selectedIndex == position){
			holder.colorImage.setSelected(true);
		}else{
			holder.colorImage.setSelected(false);
		}

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Neither dismisses the popup nor changes selectedIndex; the caller's listener has to do
		// either.
		if(popup.itemClickListener!=null){
			popup.itemClickListener.onItemClick(parent, view, position, id);
		}
	}

}

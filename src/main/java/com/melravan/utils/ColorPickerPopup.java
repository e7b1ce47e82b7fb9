/*
 * Shows a drop-down popup that lists pen colors below an anchor view. create inflates the list
 * layout and builds the popup. Its constructor attaches one ColorPopupAdapter as both the list's
 * adapter and its item-click listener. That adapter draws rows from the colors list, highlights
 * the row at selectedIndex and forwards clicks to the caller's listener.
 */
package com.melravan.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.badlogic.gdx.graphics.Color;
import com.nordato.IdRes;
import com.nordato.LayoutRes;

import java.util.ArrayList;

public final class ColorPickerPopup  extends PopupWindow {
	
	/**
	 * Read by ColorPopupAdapter to mark the selected row; it is set once, at construction.
	 */
	int selectedIndex;
	/**
	 * ColorPopupAdapter casts this to Activity when inflating rows, so create must be given an
	 * Activity.
	 */
	Context context = null;
	private ColorPopupAdapter adapter;
	private ListView listView;
	private ArrayList<Color> colors;

	AdapterView.OnItemClickListener itemClickListener = null;
	private ColorPickerPopup(View view, Context context, AdapterView.OnItemClickListener itemClickListener, ArrayList<Color> colors, int selectedIndex) {
		super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.colors = colors;
		this.selectedIndex = selectedIndex;
		adapter = new ColorPopupAdapter(this, this.colors);
		listView = (ListView) view.findViewById(IdRes.action_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		
		this.itemClickListener = itemClickListener;
	}
	

	public static ColorPickerPopup create(Context context, AdapterView.OnItemClickListener itemClickListener, 
			ArrayList<Color> colors,
			View thisview, int selectedIndex){
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(LayoutRes.result_popup_list, null);
		ColorPickerPopup colorPickerPopup = new ColorPickerPopup(view, context, itemClickListener, colors, selectedIndex);
		colorPickerPopup.setFocusable(true);
		colorPickerPopup.setOutsideTouchable(true);  
		// Being focusable and outside-touchable, with a background set, lets a touch outside the
		// popup dismiss it.
		colorPickerPopup.setBackgroundDrawable(new BitmapDrawable()); 
		colorPickerPopup.showAsDropDown(thisview);
		return colorPickerPopup;
	}
}

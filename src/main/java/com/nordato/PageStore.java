/*
 * Holds the page bitmaps and brush strokes that a whiteboard canvas draws, and guards each change
 * with lock. It turns the strokes into a Bundle and back, but not the pages.
 */
package com.nordato;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.ArrayList;

public final class PageStore {
	Context context;
	private ArrayList<BitmapStroke> pages;
	private ArrayList<Object> pendingItems;
	private ArrayList<BrushStroke> strokes;
	public Object lock=new Object();
	/**
	 * Static, so each new store overwrites it with the close drawable's intrinsic width, and every
	 * caller reads the latest value.
	 */
	private static float closeIconWidth = 0;
	public static float getCloseIconWidth()
	{
		return closeIconWidth;
	}
	public PageStore(Context context)
	{
		this.context=context;
		initialize();
	}
	/**
	 * A store holding the strokes that toBundle saved in page.
	 */
	public PageStore(Context context, Bundle page)
	{
		this.context=context;
		initialize();
		// Reads keys Stroke0 to StrokeN-1 as toBundle writes them; a bundle without StrokeCount
		// gives zero strokes.
		for (int n=0;n<page.getInt("StrokeCount");n++)
		{
			this.strokes.add(BrushStroke.fromBundle(page.getBundle("Stroke" + n)));
		}
	}
	public Bundle toBundle()
	{
		Bundle bundle = new Bundle();
		bundle.putInt("StrokeCount", this.strokes.size());
		for (int n=0;n<this.strokes.size();n++)
		{
			BrushStroke stroke=this.strokes.get(n);
			bundle.putBundle("Stroke" + n, stroke.toBundle());
		}
		return bundle;
	}
	private void initialize()
	{
		this.pages=new ArrayList<BitmapStroke>();
		this.pendingItems=new ArrayList<Object>();
		this.strokes=new ArrayList<BrushStroke>();


		Drawable closeIcon=this.context.getResources().getDrawable(R.drawable.close);
		closeIconWidth = closeIcon.getIntrinsicWidth();
	}
	public void addStroke(BrushStroke stroke)
	{
		synchronized (lock)
		{
			this.strokes.add(stroke);
		}
	}
	/**
	 * Returns the live list, not a copy; readers that iterate it should hold lock, as
	 * PlayerCanvas.onDraw does.
	 */
	public ArrayList<BrushStroke> getStrokes()
	{
		return this.strokes;
	}
	public void addPage(BitmapStroke page)
	{
		synchronized (lock)
		{
			this.pages.add(page);
		}
	}
	public ArrayList<BitmapStroke> getPages()
	{
		return this.pages;
	}
	public void clearStrokes()
	{
		synchronized (lock)
		{
			this.strokes.clear();
		}
	}
}

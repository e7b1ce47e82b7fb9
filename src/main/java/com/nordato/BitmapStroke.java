/*
 * A stroke backed by an image URL: loadBitmap asks the image loader for it, and ImageLoadCallback
 * sets the bounds from width and height and passes the loaded bitmap to the page callback. That
 * bitmap is not stored here, so getBitmap returns only what setBitmap was given.
 */
package com.nordato;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.melravan.utils.ImageUtils;

public final class BitmapStroke extends BaseStroke {

	private String imageUrl;
	private Bitmap bitmap;
	private Context context;
	/**
	 * Read by ImageLoadCallback to build bounds at origin (0,0) once loading succeeds.
	 */
	int width;
	int height;

	public BitmapStroke(Context context, String url, int width, int height, Paint paint) {
		super(paint);
		imageUrl = url;
		this.width = width;
		this.height = height;
		this.context = context;
	}
	public final String getImageUrl() {
		return imageUrl;
	}
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public final Bitmap getBitmap() {
		return bitmap;
	}
	public final void loadBitmap(PagePreloadCallback callback) {
		ImageUtils.getImageLoader(context).loadImage(imageUrl, new ImageLoadCallback(this, callback));
	}
}

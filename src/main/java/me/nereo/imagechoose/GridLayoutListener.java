/*
 * Runs once after the image grid is laid out. It fits as many columns of the image_size dimension
 * as the grid width allows, sizes each column to share the leftover space, and passes that width
 * to the image adapter. It also sets an existing folder popup to 5/8 of the grid height, then
 * unregisters itself.
 */
package me.nereo.imagechoose;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;

import cc.senior.oe.st.edy.R;

final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MultiImageSelectorFragment fragment;
	
	GridLayoutListener(MultiImageSelectorFragment multiImageSelectorFragment) {
		fragment = multiImageSelectorFragment;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public final void onGlobalLayout() {
		final  int height = fragment.gridView.getHeight();
		int desireSize = fragment.getResources().getDimensionPixelOffset(R.dimen.image_size);
		Log.d("MultiImageSelector", "Desire Size = " + desireSize);
		// Integer division drops the remainder, so only whole columns count.
		final int numCount = fragment.gridView.getWidth() / desireSize;
		Log.d("MultiImageSelector", "Grid Size = " + fragment.gridView.getWidth());
		Log.d("MultiImageSelector", "num count = " + numCount);
		final int columnSpace = fragment.getResources().getDimensionPixelOffset(R.dimen.space_size);
		// For width 1080, image size 340 and spacing 6: 3 columns, each (1080 - 12) / 3 = 356
		// pixels.
		int columnWidth = (fragment.gridView.getWidth() - columnSpace * (numCount - 1)) / numCount;
		fragment.imageAdapter.setItemSize(columnWidth);

		if (fragment.folderPopupWindow != null) {
			fragment.folderPopupWindow.setHeight(height * 5 / 8);
		}

		// Removing the listener keeps this sizing from repeating on later layouts; API 16 and
		// above uses the renamed method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			fragment.gridView.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		} else {
			fragment.gridView.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		}
	}
}

/*
 * Toggles the fragment's folder list popup. The popup is created lazily at the stored width and
 * height. If it is showing it is dismissed; otherwise it is shown above the anchor view, the
 * overlay is revealed and the list scrolls near the selected folder.
 */
package me.nereo.imagechoose;

import android.view.Gravity;
import android.view.View;

final class FolderButtonClickListener implements View.OnClickListener {
	final MultiImageSelectorFragment fragment;
	
	FolderButtonClickListener(MultiImageSelectorFragment multiImageSelectorFragment) {
		fragment = multiImageSelectorFragment;
	}
	
	@Override
	public final void onClick(View view) {
		if(fragment.folderPopupWindow == null) {
			fragment.createFolderPopup(fragment.popupWidth, fragment.popupHeight);
		}
		
		if(fragment.folderPopupWindow.isShowing()) {
			fragment.folderPopupWindow.dismiss();
		} else {
			int[] location = new int[2];
			fragment.popupAnchorView.getLocationOnScreen(location);
			// The y value is the anchor's top minus the popup height, so the popup's bottom edge
			// meets the anchor; for example, an anchor at 1500 with a 600-pixel popup gives 900.
			fragment.folderPopupWindow.showAtLocation(fragment.popupAnchorView, Gravity.TOP, 0, location[1] - fragment.folderPopupWindow.getHeight()); 
			fragment.popupOverlay.setVisibility(View.VISIBLE);
			int index = fragment.folderAdapter.getSelectIndex();
			// The list scrolls to one row above the selected folder, never below 0; for example,
			// selection 3 shows row 2 first.
			if(index != 0) index --;
			fragment.folderPopupWindow.getListView().setSelection(index);
		}
	}
}

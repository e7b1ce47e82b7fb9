/*
 * Confirm listener bound to the fragment, where both onConfirm and onCancel are empty and the
 * stored fragment is never read.
 */
package me.nereo.imagechoose;

import com.calsazo.education.widget.ConfirmListener;

final class PopupConfirmListener implements ConfirmListener {
	final MultiImageSelectorFragment fragment;
	
	PopupConfirmListener(MultiImageSelectorFragment multiImageSelectorFragment) {
		fragment = multiImageSelectorFragment;
		
	}
	
	@Override
	public final void onConfirm() {
	}

	@Override
	public final void onCancel() {
	}
}

/*
 * Runnable that applies one status change to a LocationDialog, setting the icon, the message text
 * and the dialog's currentState. It does nothing until the dialog's views exist. For STATE_LOADING
 * it also starts a LocationHelper when the dialog has none.
 */
package com.calsazo.education.widget;

import android.graphics.drawable.AnimationDrawable;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.location.LocationHelper;

final class LocationStateUpdater implements Runnable {
	final LocationDialog dialog;
	final int state;
	final String message;
	
	LocationStateUpdater (LocationDialog dialog , int state , String message){
		this.dialog = dialog;
		this.state = state;
		this.message = message;
	}
	
	@Override
	public void run() {
		if (dialog.stateIcon != null && dialog.messageView != null) {
			// A view animation is cleared only when leaving STATE_LOADING for another state and an
			// animation is attached.
			if (this.dialog.currentState == LocationDialog.STATE_LOADING 
					&& this.state != LocationDialog.STATE_LOADING
					&& dialog.stateIcon.getAnimation() != null) {
				dialog.stateIcon.clearAnimation();
			}
			
			if (this.state == LocationDialog.STATE_SUCCESS){
				dialog.stateIcon.setImageResource(R.drawable.location_success);
				dialog.messageView.setText(this.message);
			}else if ( this.state == LocationDialog.STATE_LOADING){
				// Ties the start of a location request to showing the loading state; an existing
				// helper is reused.
				if(dialog.locationRequester == null)
					dialog.locationRequester = new LocationHelper(dialog.activity, dialog);
				dialog.stateIcon.setImageResource(R.drawable.loading_orange_anim);
				// The cast relies on loading_orange_anim being a frame-animation drawable.
				final AnimationDrawable frameAnimation = (AnimationDrawable) dialog.stateIcon.getDrawable();
				frameAnimation.start();
				dialog.messageView.setText("正在定位...");
			}else if (this.state == LocationDialog.STATE_FAILED){
				dialog.messageView.setText(dialog.activity.getResources().getString(R.string.location_failed_msg));
				dialog.stateIcon.setImageResource(R.drawable.location_faied);
			}
			
			
			// Recorded last, so the clearing check above compares against the previous state.
			dialog.currentState = this.state;
		}
		
	}

}

/*
 * Click handler that dismisses the ShareDialog it was built with; the dialog uses it for its
 * cancel button.
 */
package com.calsazo.education.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{
	final ShareDialog dialog;
	
	CancelClickListener(ShareDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}

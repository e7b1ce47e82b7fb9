/*
 * Turns the picked hours and half-hour index into durationMinutes and a readable label on
 * timeText.
 */
package com.calsazo.education;

import android.content.DialogInterface;

/**
 * 根据选择确定的时长显示新的时间
 * 
 */
final class TimeDialogConfirmListener implements DialogInterface.OnClickListener {
	final TimeDialogClickListener clickListener;
	
	TimeDialogConfirmListener(TimeDialogClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Example: 2 hours and index 1 give 2 × 60 + 1 × 30 = 150 minutes.
		this.clickListener.activity.durationMinutes = this.clickListener.activity.startPicker.getValue() * 60 + this.clickListener.activity.endPicker.getValue() * 30;
		// The four branches cover each zero/non-zero pair: 2 and 1 read "2小时30分钟", 0 and 1 read
		// "30分钟", 2 and 0 read "2小时".
		if (this.clickListener.activity.startPicker.getValue() != 0 && this.clickListener.activity.endPicker.getValue() != 0) {
			this.clickListener.activity.timeText.setText(this.clickListener.activity.startPicker.getValue() + "小时" + this.clickListener.activity.endPicker.getValue() * 30
					+ "分钟");
		} else if (this.clickListener.activity.startPicker.getValue() == 0 && this.clickListener.activity.endPicker.getValue() != 0) {
			this.clickListener.activity.timeText.setText(this.clickListener.activity.endPicker.getValue() * 30 + "分钟");
		} else if (this.clickListener.activity.startPicker.getValue() != 0 && this.clickListener.activity.endPicker.getValue() == 0) {
			this.clickListener.activity.timeText.setText(this.clickListener.activity.startPicker.getValue() + "小时");
		} else {
			// With both at zero, durationMinutes is 0, the text is emptied and the hint asks for a
			// duration.
			this.clickListener.activity.timeText.setText("");
			this.clickListener.activity.timeText.setHint("请输入时长");
		}
	}
}

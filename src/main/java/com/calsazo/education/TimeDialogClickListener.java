/*
 * Opens a duration dialog built from two NumberPickers. They are stored on the activity so
 * TimeDialogConfirmListener can read them after OK. The first picker holds whole hours 0 to 10;
 * the second shows the activity's durations labels by index.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import cc.senior.oe.st.edy.R;

/**
 * 点击后显示选择时长对话框
 * 
 */
final class TimeDialogClickListener implements View.OnClickListener {

	final VipPayEvaluateActivity activity;
	
	TimeDialogClickListener(VipPayEvaluateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		View view = LayoutInflater.from(this.activity).inflate(R.layout.time_tiker, null);
		// Each tap inflates fresh pickers and replaces the ones the activity held.
		this.activity.startPicker = (NumberPicker) view.findViewById(R.id.np1);
		this.activity.endPicker = (NumberPicker) view.findViewById(R.id.np2);
		//加载数据  
		this.activity.startPicker.setMaxValue(10);  
		this.activity.startPicker.setMinValue(0);  
		// The maximum is the last label index: three labels give values 0 to 2, and the confirm
		// listener multiplies that index by 30 minutes.
		this.activity.endPicker.setDisplayedValues(this.activity.durations);
		this.activity.endPicker.setMaxValue(this.activity.durations.length - 1);
		builder.setView(view);
		builder.setPositiveButton("确定", new TimeDialogConfirmListener(this));
		builder.create().show();
	}
}

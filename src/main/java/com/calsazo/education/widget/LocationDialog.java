/*
 * Shows a dialog with a location status icon, an HTML message and two buttons, and fills the
 * status from the location cached in EDUApplication when it is created. Each state change is
 * posted to the UI thread as a LocationStateUpdater, and no change is posted once the activity is
 * finishing. Entering STATE_LOADING through showState also creates a LocationHelper. Its result
 * arrives in onLocationReceived, which updates the cache and stops the helper. onStop stops any
 * helper still running, so closing the dialog ends location requests.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.amap.api.location.AMapLocation;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.location.LocationHelper;
import com.calsazo.education.location.LocationListener;
import com.calsazo.education.helper.Logger;

/**
 * 定位对话框
 */
public final class LocationDialog extends Dialog 
      implements LocationListener{
	
	/**
	 * State codes that LocationStateUpdater compares against; any other value only changes
	 * currentState.
	 */
	public static int STATE_LOADING = 0;
	public static int STATE_SUCCESS = 1;
	public static int STATE_FAILED = 2;

    /**
	 * 定位状态图标
	 */
	ImageView stateIcon;
    /**
     * 提示
     */
    TextView messageView;
	/**
	 * Created by LocationStateUpdater on STATE_LOADING and set back to null wherever location is
	 * stopped.
	 */
	LocationHelper locationRequester;
	/**
	 * Current Displaying State
	 */
	int currentState = STATE_SUCCESS;
	Activity activity;
	LocationCallback callback;
	private Button leftButton;
	private Button rightButton;
	private String message;
	private String leftText;
	private String rightText;
	

	/**
	 * Constructor
	 */
	public LocationDialog(Activity activity , String message , String leftText , String rightText , LocationCallback callback) {
		super(activity, R.style.class_dialog);
		this.activity = activity;
		this.leftText = leftText;
		this.rightText = rightText;
		this.message = message;
		this.callback = callback;
	}

	public void showState(int state) {
		// For example, showState(STATE_LOADING) starts the icon animation, shows fixed wording and
		// creates a LocationHelper if none exists.
		updateState(state, "");
	}


	/**
	 * Posts the change to the UI thread, and does nothing once the activity is finishing. text
	 * is shown only for STATE_SUCCESS.
	 */
	private void updateState(int state, String text) {
		// runOnUiThread runs the updater at once when called on the UI thread and otherwise queues
		// it, so location callbacks may arrive on any thread.
		if (this.activity != null && !this.activity.isFinishing()) {
			this.activity.runOnUiThread(new LocationStateUpdater(this, state, text));
		}
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_dialog);
		stateIcon = (ImageView) findViewById(R.id.iv_location_state);
		this.messageView = (TextView) findViewById(R.id.tv_location_dialog_msg);
		this.leftButton = (Button) findViewById(R.id.btn_location_left);
		this.rightButton = (Button) findViewById(R.id.btn_location_right);
		
		// Html.fromHtml renders any markup contained in the message.
		this.messageView.setText(Html.fromHtml(this.message));

		this.leftButton.setOnClickListener(new LeftButtonClickListener(this));
		this.leftButton.setText(leftText);
		this.rightButton.setOnClickListener(new RightButtonClickListener(this));
		this.rightButton.setText(rightText);
		
		// Runs after the views are bound, because the updater does nothing while stateIcon or
		// messageView is null.
		startLocating();
	}
	
	@Override
	protected void onStop() {
		// Releases the helper before the dialog stops, so no later fix reaches a hidden dialog.
		if (locationRequester != null) {
			locationRequester.stopLocation();
			locationRequester = null;
		}
		Logger.e("LocationDialog", "onStop");
		super.onStop();
	}
	
	/**
	 * 显示已保存的定位结果
	 */
	public void startLocating(){
		AMapLocation location = EDUApplication.getInstance().getLocation();
		// A cached location counts only when getAddress() is non-empty. Otherwise the failed state is
		// shown.
		if(location != null && !TextUtils.isEmpty(location.getAddress())){
			updateState(LocationDialog.STATE_SUCCESS, location.getAddress());
		} else {
			updateState(LocationDialog.STATE_FAILED, "");
		}
	}

	@Override
	public void onLocationReceived(AMapLocation location) {
		// A null location, a failed fix, shows the failed state; the requester below is stopped either way.
		if(location!=null){
			// The cache is updated even when the dialog is no longer showing, so the next
			// startLocating can use this location.
			EDUApplication.getInstance().setLocation(location);
			Logger.e("EDUApplication", "获取位置成功 纬度 : " + location.getLatitude() + " 经度 : " + location.getLongitude());
			if(this.isShowing())
				updateState(LocationDialog.STATE_SUCCESS, location.getAddress());
		} else if (this.isShowing()) {
			updateState(LocationDialog.STATE_FAILED, "");
		}

		//定位结束
		if (this.locationRequester != null) {
			this.locationRequester.stopLocation();
			this.locationRequester = null;
		}
	}
}

package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

public class CameraEntranceActivity extends Activity {


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera_entrance);

		//打开相机
		Intent intent = new Intent(CameraEntranceActivity.this,HomeActivity.class);
		// Pass type "openCamera" to HomeActivity, then finish so this entry screen leaves the back
		// stack.
		Bundle bundle = new Bundle();
		bundle.putString("type","openCamera");
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP); // the running Home, as a push brings it
		startActivity(intent);
		// This must follow startActivity to apply to this switch.
		overridePendingTransition(R.anim.fade, R.anim.hold);
		finish();
	}
}

/*
 * Shows the user's own dynamic feed by hosting a LearnCircleDynamicFragment under a fixed title;
 * start() launches this screen from an Activity context.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.LearnCircleDynamicFragment;

public class MyDynamicActivity extends BaseFragmentActivity {

	private LearnCircleDynamicFragment fragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dynamic_list_activity);
		mTitleTv.setText("我的动态");
		
		fragment = new LearnCircleDynamicFragment();
		// setTabType is static, so the value 2 applies to the fragment class as a whole, not only
		// to this instance. It is set before the commit queued below runs.
		LearnCircleDynamicFragment.setTabType(2);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_dynamic_list, fragment).commitAllowingStateLoss();
	}
	
	/**
	 * The context must be an Activity; any other Context makes this cast throw ClassCastException.
	 */
	public static void start(Context context) {
		Activity activity = (Activity) context;
		activity.startActivity(new Intent(activity, MyDynamicActivity.class));
	}
	
	
}

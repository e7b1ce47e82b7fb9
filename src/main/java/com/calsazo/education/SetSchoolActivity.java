package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;

public class SetSchoolActivity extends BaseFragmentActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_shcool);
		
		SchoolFragment schoolFragment = new SchoolFragment();
		// All content comes from SchoolFragment placed in content_frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, schoolFragment).commit();
	}
	
	@Override
	public int titleRes() {
		return R.string.set_school;
	}

}

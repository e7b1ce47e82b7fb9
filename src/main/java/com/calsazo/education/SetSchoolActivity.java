package com.calsazo.education;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;

public class SetSchoolActivity extends BaseFragmentActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_shcool);
		
		// All content comes from the fragment placed in content_frame: SchoolFragment, or with
		// "class_setting" the class editor, which brings its own title bar.
		Fragment schoolFragment = getIntent().getBooleanExtra("class_setting", false) ? new ClassSettingFragment() : new SchoolFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, schoolFragment).commit();
	}

	@Override
	public boolean showActionBarLayout() {
		return !getIntent().getBooleanExtra("class_setting", false);
	}
	
	@Override
	public int titleRes() {
		return R.string.set_school;
	}

}

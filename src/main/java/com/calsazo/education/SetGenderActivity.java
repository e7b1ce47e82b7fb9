/*
 * Lets the user pick a gender from two rows. On entry, the row matching the int "gender" extra is
 * checked: 1 checks male, 2 checks female, and -1 or a missing extra checks neither. Tapping a row
 * checks it, returns result code 101 with the gender as a Chinese string in the "gender" extra,
 * and closes. The ApiListener callbacks do nothing.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;

public class SetGenderActivity extends BaseFragmentActivity implements View.OnClickListener, ApiListener {
	
	private RelativeLayout maleLayout;
	private RelativeLayout femaleLayout;
	
	private ImageView maleCheck;
	private ImageView femaleCheck;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_gender_activity);
		
		maleLayout = (RelativeLayout) findViewById(R.id.rl_male);
		femaleLayout = (RelativeLayout) findViewById(R.id.rl_female);
		
		maleCheck = (ImageView) findViewById(R.id.imgv_checked_male);
		femaleCheck = (ImageView) findViewById(R.id.imgv_checked_female);
		
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		
		Intent intent = this.getIntent();
		// A missing extra gives -1, which hides both checkmarks.
		int gender = intent.getIntExtra("gender", -1);
		updateCheckmarks(gender);
	}
	
	@Override
	public final void onResult(Object result) {

	}
	
	@Override
	public final void onError(Object error) {
	}

	@Override
	public int titleRes() {
		return R.string.set_gender;
	}

	
	@Override
	public void onClick(View v) {
		// Only the two rows use this listener, so one of the two cases always sets gender.
		String gender = "";
		switch (v.getId()) {
			case R.id.rl_male:
				updateCheckmarks(1);
				gender = "男";
				break;
			case R.id.rl_female:
				updateCheckmarks(2);
				gender = "女";
				break;
			default:
				break;
		}
		
		Intent intent = new Intent();
		intent.putExtra("gender", gender);
		SetGenderActivity.this.setResult(101, intent);
		// The checkmark is updated just before the screen closes, so the change shows only
		// briefly.
		finish();
	}
	
	/**
	 * Values other than -1, 1 and 2 leave both checkmarks as the layout set them.
	 */
	private void updateCheckmarks(int gender) {
		if(-1 == gender) {
			maleCheck.setVisibility(View.INVISIBLE);
			femaleCheck.setVisibility(View.INVISIBLE);
		} else if(1 == gender) {
			maleCheck.setVisibility(View.VISIBLE);
			femaleCheck.setVisibility(View.INVISIBLE);
		} else if(2 == gender) {
			maleCheck.setVisibility(View.INVISIBLE);
			femaleCheck.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Shows a guide screen with a frame animation playing on its figure image. Tapping the enter text
 * records that the first launch is done, opens HomeActivity with a fade transition and finishes
 * the guide so back does not return to it.
 */
package com.calsazo.education;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;
import com.calsazo.education.prefs.AppPrefs;

public class GuideActivity extends FragmentActivity implements View.OnClickListener {
	private RelativeLayout allLayout,featureLayout;
	private ImageView guidePerson ;
	private AnimationDrawable rocketAnimation;
	int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		allLayout = (RelativeLayout) this.findViewById(R.id.layout_guide_all);
		featureLayout = (RelativeLayout) this.findViewById(R.id.img_new_feature1);
		TextView enterFlash = (TextView) findViewById(R.id.guide_enter);
		guidePerson = (ImageView) findViewById(R.id.guide_person);
		// The cast needs the image's drawable in the layout to be an AnimationDrawable.
		rocketAnimation = (AnimationDrawable) guidePerson.getDrawable();
		rocketAnimation.start() ;
		enterFlash.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		AppPrefs.setNotFirstLaunch(this);
		startActivity(new Intent(GuideActivity.this, HomeActivity.class));
		this.overridePendingTransition(R.anim.fade, R.anim.hold);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Hosts the interaction list. onCreate publishes itself as instance and places an
 * InteractionStudyListFragment in the container. onActivityResult reloads that fragment when the
 * detail screen it opened with request code 99 returns.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;

public class InteractionStudyListActivity extends BaseFragmentActivity {
	public static InteractionStudyListActivity instance;
	public InteractionStudyListFragment listFragment;

	/**
	 * Returns the live activity when one exists. Otherwise it builds a plain object with the
	 * constructor, not one created by the framework, and caches it in instance.
	 */
	public static InteractionStudyListActivity getInstance() {
		if(instance == null) {
			instance = new InteractionStudyListActivity();
		}
		return instance;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView(R.layout.interaction_study_list_activity);

		listFragment = new InteractionStudyListFragment();
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.interaction_study_list_activity, listFragment)
				.commitAllowingStateLoss();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public int titleRes() {
		return R.string.interaction_study_list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 is the request code the list fragment uses to open the detail screen, so coming back
		// from a detail reloads the list from page 1.
		switch (requestCode) {
			case 99:
				listFragment.reload();
				break;
		}
	}
}

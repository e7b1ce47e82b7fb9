package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.EvaluateFragment;

public class EvaluateActivity extends BaseFragmentActivity {

	private EvaluateFragment evaluateFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_activity);
		
		evaluateFragment = new EvaluateFragment();
		// commitAllowingStateLoss avoids the exception thrown when committing after state was
		// saved. The fragment is replaced on each onCreate.
		getSupportFragmentManager().beginTransaction().replace(R.id.evaluate_activity, evaluateFragment).commitAllowingStateLoss();
	}
}

/*
 * Shows only the my_ask_empty layout under the base activity's title bar, with no listeners, data
 * or result.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;

public class MyAskEmptyActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ask_empty);
	}
}

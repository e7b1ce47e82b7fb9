/*
 * Shows the my_answer_empty layout and sends clicks on its single button to a WeeRaceClickListener
 * created with this activity. It sets no result and fetches no data.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.Button;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;

/**
 * Description: 我的回答页面为空的时候显示该页面
 */
public class MyAnswerEmptyActivity extends BaseFragmentActivity 
{
	private Button weeRaceButton;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_answer_empty);
		
		weeRaceButton = (Button) findViewById(R.id.wee_race_btn);
		weeRaceButton.setOnClickListener(new WeeRaceClickListener(this));
	}
}

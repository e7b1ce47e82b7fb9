/*
 * Hosts a MessageListFragment for one message section. The section is a static field shared by
 * every instance. titleRes overwrites it with the section extra when that extra is non-zero, then
 * maps 1, 2 and 3 to the ask, answer and mine titles. onCreate hands the fragment whatever value
 * the static holds at that moment.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.data.MessageListDatabase;
import com.calsazo.education.fragment.MessageListFragment;

public class MessageListActivity extends BaseFragmentActivity {
	Context context;
	public static int section;
	
	/**
	 * Static flag that other screens reset to false before opening this one.
	 */
	public static boolean needRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		context = this;

		 // Every time this screen is created, all stored messages are deleted before the fragment
		 // is added.
		 MessageListDatabase.deleteAllMessages(context);

		final MessageListFragment fragment = new MessageListFragment();
		fragment.setSection(section);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int titleRes() {
		int title = 0;
		int intExtra = getIntent().getIntExtra("section", 0);
		if (intExtra != 0) {
			section = intExtra;
		}
		if (3==section) {
			title = R.string.message_mine;
		}
		else if (2==section) {
			title = R.string.answer_message;
		}else if (1==section) {
			title = R.string.ask_message;
		}
		// A section of 0 or any value outside 1 to 3 leaves the title as 0.
		return title;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}

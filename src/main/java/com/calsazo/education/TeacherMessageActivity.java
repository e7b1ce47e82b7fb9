/*
 * Shows a teacher's message list, or the replies under one message when a parent id is given.
 * start and startWithParent put the teacher id, parent id and floor into the intent and launch
 * with request code 105, which TeacherDetailActivity and this class check in onActivityResult.
 * While the screen is open, EventBus updates the title with the message count, and a
 * MessageAddRemoveEvent marks the list for reloading when a screen launched with 105 returns.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.TeacherMessageFragment;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.TeacherMessageCountEvent;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class TeacherMessageActivity extends BaseFragmentActivity implements View.OnClickListener {

	private String teacherId = "";
	private TeacherMessageFragment messageFragment;
	private Context context;
	private String parentId = "";
	/**
	 * Floor of the parent message, shown in the reply title; defaults to 1 when the extra is
	 * absent.
	 */
	private int parentFloor = 1;

	private boolean needRefresh = false;

	public static void start(Activity context, String teacherId) {
		// A null parent id opens the top-level list rather than one message's replies.
		startWithParent(context, teacherId, null, 1);
	}

	public static void startWithParent(
			Activity context,
			String teacherId,
			String parentId,
			int parentFloor
	) {
		Intent intent = new Intent(context, TeacherMessageActivity.class);
		intent.putExtra("teacher_id", teacherId);
		intent.putExtra("teacher_message_parent_id", parentId);
		intent.putExtra("teacher_message_parent_floor", parentFloor);
		// Takes an Activity rather than a Context because the caller has to receive the result for
		// code 105.
		context.startActivityForResult(
				intent,
				105
		);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		context = this;
		setContentView(R.layout.activity_teacher_message);
		// 获取老师id
		teacherId = this.getIntent().getStringExtra("teacher_id");
		parentId = this.getIntent().getStringExtra("teacher_message_parent_id");
		parentFloor = this.getIntent().getIntExtra("teacher_message_parent_floor", 1);
		// An empty id only shows a toast; the screen stays open without a fragment.
		if (TextUtils.isEmpty(teacherId)) {
			ToastUtil.show(this, "未能获取老师信息");
		} else {
			if (!TextUtils.isEmpty(parentId)) {
				// With parent floor 3 the title reads "3#回复详情".
				mTitleTv.setText(parentFloor + "#回复详情");
			}
			// 老师的留言列表
			messageFragment =
					TeacherMessageFragment.newInstance(teacherId, parentId, parentFloor);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_teacher_message, messageFragment).commitAllowingStateLoss();
			rightTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
	}

	// 留言
	public void onEventMainThread(Object v) {
		if (v instanceof TeacherMessageCountEvent) {
			TeacherMessageCountEvent event = (TeacherMessageCountEvent)v;
			// With 12 messages the title "留言(12)" has length 6: characters 0 and 1 get
			// style_textsize_w1, and characters 2 to 6, the bracketed count, get
			// style_textsize_w1c.
			String origin = "留言(" + event.messageCount + ")";
			SpannableString styledText = new SpannableString(origin);
			styledText.setSpan(
					new TextAppearanceSpan(this, R.style.style_textsize_w1),
					0,
					2,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE
			);
			styledText.setSpan(
					new TextAppearanceSpan(this, R.style.style_textsize_w1c),
					2,
					origin.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE
			);
			mTitleTv.setText(styledText, TextView.BufferType.SPANNABLE);
		} else if (v instanceof MessageAddRemoveEvent) {
			needRefresh = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from request 105 with a pending change reloads the list, and the flag is
		// cleared so the next return does not reload again.
		if (105 == requestCode &&
				needRefresh) {
			messageFragment.refreshMessages(false);
			needRefresh = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String title() {
		return "留言";
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}

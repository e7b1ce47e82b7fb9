/*
 * Opens one teacher's exercise book: the "teacher_id" extra goes to TeacherExerciseBookFragment,
 * which fills the content frame, and a missing id ends the screen with a toast. Results for
 * request code 1 are handed to AppUtils.handlePayResult.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.TeacherExerciseBookFragment;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.util.ToastUtil;

public class TeacherExerciseBookActivity extends BaseFragmentActivity {

	private String teacherId = "";
	private TeacherExerciseBookFragment exerciseBookFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);

		// 获取老师id
		teacherId = this.getIntent().getStringExtra("teacher_id");
		// Both a null and an empty id take the error branch, so the fragment is never created
		// without an id.
		if(!TextUtils.isEmpty(teacherId))
		{
			// 拿到老师的作品
			exerciseBookFragment = TeacherExerciseBookFragment.newInstance(teacherId);
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, exerciseBookFragment).commitAllowingStateLoss();
		}
		else
		{
			ToastUtil.show(TeacherExerciseBookActivity.this, "未能正确获取老师id，请重启应用");
			finish();
		}
	}

	@Override
	public int titleRes()
	{
		return R.string.teacherExerciseBookTitle;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			AppUtils.handlePayResult(this, resultCode, data);
			break;
		default:
			break;
		}

	}

}

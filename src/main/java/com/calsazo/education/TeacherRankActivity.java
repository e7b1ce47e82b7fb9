/*
 * Hosts the teacher ranking list in TeacherRankFragement and supplies the top bar's two right-hand
 * buttons: the outer one opens SearchTeacherActivity and the inner one opens QRCodeActivity. A
 * missing network only shows a toast; the screen stays open.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.fragment.TeacherRankFragement;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.util.ToastUtil;

public class TeacherRankActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TeacherRankFragement rankFragment;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.activity_teacher_rank);
		rankFragment = new TeacherRankFragement();
		// Added before the network check, so the ranking fragment exists whether or not a network
		// is present.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_teacher_rank, rankFragment).commitAllowingStateLoss();
		rightTv.setVisibility(View.GONE);

		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.show(this, "没有网络了，检查一下吧！");
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public String title() {
		return "名师排行";
	}

	/**
	 * Icon resources for the base activity's right-hand buttons; their taps arrive in
	 * onRightClicked and onRightInnerClicked.
	 */
	@Override
	public int rightBtnRes() {
		return R.drawable.search_click;
	}
	
	@Override
	public int rightInnerBtnRes() {
		return R.drawable.selector_qr_btn;
	}
	
	@Override
	public void onRightClicked() {
		// Uses the context field assigned in onCreate.
		startActivity(new Intent(context, SearchTeacherActivity.class));
	}
	
	@Override
	public void onRightInnerClicked() {
		// Repeated taps, as judged by AppUtils.isFastClick, are ignored so the QR screen is not
		// opened twice.
		if (!AppUtils.isFastClick())
			startActivity(new Intent(TeacherRankActivity.this, QRCodeActivity.class));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

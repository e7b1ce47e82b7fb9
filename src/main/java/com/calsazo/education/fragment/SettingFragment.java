package com.calsazo.education.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.net.NetworkUtil;
import com.calsazo.education.CopyrightActivity;
import com.calsazo.education.FeaturesActivity;
import com.calsazo.education.FeedbackActivity;
import com.calsazo.education.MessageNotifyActivity;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.ShareDialog;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 个人--设置
 * 
 */
public class SettingFragment extends FrameFragment implements OnClickListener {

	/**
	 * Tag for Logger messages from this fragment.
	 */
	private static String TAG = SettingFragment.class.getName();
	private View rootView;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Kept in a field because initViews runs after this and looks up every row in this view.
		rootView = inflater.inflate(R.layout.setting, null);
		return rootView;
	}

	@Override
	protected final void initViews() {
		// The click listener is the fragment itself; onClick picks the action by view id.
		rootView.findViewById(R.id.cell_copyright_rl).setOnClickListener(this);
		rootView.findViewById(R.id.cell_update_rl).setOnClickListener(this);
		rootView.findViewById(R.id.message_rl).setOnClickListener(this);
		rootView.findViewById(R.id.box1_rl).setOnClickListener(this);
		rootView.findViewById(R.id.invide_rl).setOnClickListener(this);
		rootView.findViewById(R.id.ider_rl).setOnClickListener(this);

		try {
			PackageManager pm = getActivity().getPackageManager();
			pm.getPackageInfo(getActivity().getPackageName(), 0);
		} catch (Exception e) {
			Logger.e(TAG, "empty packetInfo");
		}
		
		if(AppFlags.hasUpdate){
			TextView newVersionView = (TextView) rootView.findViewById(R.id.is_new_version);
			newVersionView.setGravity(Gravity.CENTER);
			newVersionView.setHeight(70);
			newVersionView.setText("NEW");
			newVersionView.setTextSize(12);
			newVersionView.setWidth(120);
			newVersionView.setTextColor(Color.WHITE);
			newVersionView.setBackgroundResource(R.drawable.red_radius);
			ImageView updateArrow = (ImageView) rootView.findViewById(R.id.update_cell_arrow);
			updateArrow.setVisibility(View.VISIBLE);
			
			// Calls onClick with the update row as if it had been tapped, so the update check runs
			// without user input.
			if (getActivity().getIntent().getIntExtra("show_dlg", 0) == 1) {
				onClick(rootView.findViewById(R.id.cell_update_rl));
			}			
		}
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.box1_rl:	//我学习的功能
			intent = new Intent(SettingFragment.this.getActivity(), FeaturesActivity.class);
			startActivity(intent);
			break;
		case R.id.cell_update_rl:	//检测更新
			// The update check needs a network; otherwise a toast is shown and nothing is
			// requested.
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
			} else {
				UmengUpdateAgent.setDefault();
				// UpdateResponseListener receives the fragment and handles the update response.
				UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
				UmengUpdateAgent.update(getActivity().getApplicationContext());
			}
			break;
		case R.id.invide_rl:	//邀请
			// Each step of the invite flow is logged to both MobclickAgent and TCAgent under the
			// same event name.
			MobclickAgent.onEvent(getActivity(), "Invite_Start");
			TCAgent.onEvent(getActivity(), "Invite_Start");
			if (!AppPrefs.isLoggedIn(getActivity())) {
				MobclickAgent.onEvent(getActivity(), "Invite_NeedLogin");
				TCAgent.onEvent(getActivity(), "Invite_NeedLogin");
				// Users who are not logged in are sent to login instead of the share dialog.
				ToastUtil.startLogin(getActivity(), false, -1);

			} else {
				MobclickAgent.onEvent(getActivity(), "Invite_Show");
				TCAgent.onEvent(getActivity(), "Invite_Show");
				// The dialog gets a fixed invite text, logo image URL and download page URL;
				// resetTitle runs after show().
				ShareDialog dialog = new ShareDialog(getActivity(), null, 2, "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！", "http://www.study-helper.example/images/logo.png", "http://www.study-helper.example/html/download.html");
				
				dialog.show();
				dialog.resetTitle();
				
			}
			break;
		case R.id.ider_rl:	//意见反馈
			intent = new Intent(SettingFragment.this.getActivity(), FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.cell_copyright_rl:	//版权声明
			intent = new Intent(SettingFragment.this.getActivity(), CopyrightActivity.class);
			startActivity(intent);
			break;
		case R.id.message_rl:	//消息提醒
			intent = new Intent(SettingFragment.this.getActivity(), MessageNotifyActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static String pageTag = null;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so each visit is recorded as one page session under the
		// class name.
		MobclickAgent.onPageStart(SettingFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SettingFragment.class.getName());
	}
}

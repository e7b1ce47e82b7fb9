/*
 * Hosts PersonalSettingFragment and keeps a static reference to itself until destroyed.
 * onActivityResult serves two flows. While AppFlags.pendingShare is set, every result is forwarded
 * to ShareHelper with an invite text holding the user's invite code. A contact pick with request
 * code 90 finds that contact's phone number and opens an SMS composer with the same text.
 */
package com.calsazo.education;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.PersonalSettingFragment;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.ShareHelper;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

/**
 * 个人信息设置
 * 
 */
public class PersonalSettingActivity extends BaseFragmentActivity {

	/**
	 * Non-null only from onCreate until onDestroy.
	 */
	private static PersonalSettingActivity instance;

	private UserInfo userInfo = null;
	private PersonalSettingFragment settingFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
		setContentView(R.layout.content_frame);
		
		settingFragment = new PersonalSettingFragment();
		getSupportFragmentManager()//获得Fragment管理器
		.beginTransaction()//开启一个事务
		.replace(R.id.content_frame, settingFragment)//替换指定Fragment
		.commitAllowingStateLoss();//提交事务

	}

	/**
	 * 页面title名称
	 * @return
	 */
	@Override
	public int titleRes() {
		return R.string.setting_dile;
	}

	@Override protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		String contactNumber = null;

		// The flag is cleared after one forward, so later results skip ShareHelper unless the flag
		// is set again.
		if (AppFlags.pendingShare) {
			// Builds the invite text from the current user's invite code, so a stored user must
			// exist here.
			String url = "邀请码：" + AppPrefs.getCurrentUser(this).getInvite_code() + "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.studyapp.example/html/download.html";
			ShareHelper.getInstance(this).onActivityResult(requestCode, resultCode, data, url);
			AppFlags.pendingShare = false;
		}

		if (requestCode == 90) {
			String url = "邀请码：" + AppPrefs.getCurrentUser(this).getInvite_code() + "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.studyapp.example/html/download.html";

			if (resultCode == RESULT_OK) {
				Uri contactUri = data.getData();
				Cursor cursor = managedQuery(contactUri, null, null, null, null);
				// moveToFirst is false for an empty cursor, and then no number is found.
				if (cursor.moveToFirst()) {
					String hasPhoneNumber = cursor.getString(cursor
							.getColumnIndex("has_phone_number"));
					// The contact row's has_phone_number column is "1" when the contact has
					// numbers; only then are the phone rows queried by contact id.
					String hasPhone = hasPhoneNumber.equalsIgnoreCase("1") ? "true"
							: "false";
					if (Boolean.parseBoolean(hasPhone)) {
						String contactId = cursor.getString(cursor.getColumnIndex("_id"));
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
								new String[] { contactId }, null);
						// With several numbers, the loop keeps the last one read.
						while (phones.moveToNext()) {
							contactNumber = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
						phones.close();
					}
				}
			}
			// The number is null when the pick was cancelled or the contact has no phone, and then
			// no SMS is started.
			if (contactNumber != null) {
				try {
					Intent sendIntent = new Intent();
					sendIntent.setData(Uri.parse("smsto:"	+ contactNumber));
					sendIntent.putExtra("sms_body", url);
					startActivity(sendIntent);
				} catch (Exception e) {
					ToastUtil.show(this, "分享失败，请检查权限设置");
				}
			}
		} else {
			// Only results other than request 90 reach the base class; a pending share forward
			// above runs for any request code.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

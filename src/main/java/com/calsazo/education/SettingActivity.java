/*
 * Hosts SettingFragment in content_frame and handles two kinds of activity results. When
 * AppFlags.pendingShare is set, the result goes to ShareHelper together with the invitation text,
 * and the flag is cleared. For request code 90, the picked contact's phone number is looked up and
 * an SMS composer opens with the same invitation. All other request codes go to the base class.
 */
package com.calsazo.education;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.SettingFragment;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.ShareHelper;
import com.calsazo.util.ToastUtil;

public class SettingActivity extends BaseFragmentActivity{
	private SettingFragment settingFragment;
	
	private static SettingActivity instance; 
	
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		settingFragment = new SettingFragment();
		// commitAllowingStateLoss lets the commit run even after state has been saved, though the
		// change can then be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, settingFragment).commitAllowingStateLoss();
	}
	
	@Override
	public int titleRes() {
		return R.string.setting;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share is handled first and the flag is reset, so it runs once. A request code of 90
		// is still checked afterwards.
		if(AppFlags.pendingShare) {
			ShareHelper.getInstance(this).onActivityResult(requestCode,resultCode,data,"下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://download.example/html/download.html");
			AppFlags.pendingShare = false;
		}
		if(requestCode == 90){
			String phoneNumber = null;
			if(resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				if (cursor.moveToFirst()) {
					String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// Only a HAS_PHONE_NUMBER value of "1" (in any case) counts as having a phone.
					boolean hasPhone =  Boolean.parseBoolean(hasPhoneNumber.equalsIgnoreCase("1") ? "true" : "false");

					if (hasPhone) {
						String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
						Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
						// Each row overwrites phoneNumber, so the last one wins. For example, with
						// two numbers, the second row's number is used.
						while (phones.moveToNext()) {
							phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
						phones.close();
					}
				}
			}

			// phoneNumber stays null if the pick was cancelled, the contact had no phone, or no
			// phone rows came back. In that case no SMS is opened.
			if(phoneNumber != null) {
				try {
					Intent smsIntent = new Intent();
					smsIntent.setData(Uri.parse("smsto:" + phoneNumber));
					smsIntent.putExtra("sms_body", "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://download.example/html/download.html");
					startActivity(smsIntent);
				}catch(Exception ex){
					ToastUtil.show(this, "分享失败，请检查权限设置");
				}
			}

		}else {
			// Request code 90 never reaches the base class; every other code does.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

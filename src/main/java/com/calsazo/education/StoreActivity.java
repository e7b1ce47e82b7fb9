/*
 * Hosts a Cordova web view that loads the bundled mall page under a title bar with left and right
 * buttons, and exposes static hooks (getInstance, getAuthInfo, runScript) that reach the live
 * activity through the shared instance field. That field and navTitleView are set in onCreate and
 * cleared in onDestroy, so the static hooks depend on an activity having been created and not yet
 * destroyed. onActivityResult builds an invite message from the current user's invite code. It
 * forwards that message to the share helper when a share is flagged as pending, and for request 90
 * turns a picked contact into an SMS draft carrying it.
 */
package com.calsazo.education;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.ShareHelper;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ShareDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.DroidGap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends DroidGap implements DialogInterface.OnDismissListener {

	static TextView navTitleView;
	private ImageButton leftButton;
	static StoreActivity instance;

	ShareDialog webHelper = null;
	public String inviteCode = null;
	public String url = null;
	private UserInfo user = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Page-load timeout in milliseconds, so 30000 gives the page 30 seconds.
		super.setIntegerProperty("loadUrlTimeoutValue", 30000);
		super.setIntegerProperty("splashscreen", R.drawable.detail_bg);

		setContentView(R.layout.title_webview);
		// Set before anything else so the static hooks can reach this activity as soon as it
		// exists.
		instance = this;
		leftButton = (ImageButton) findViewById(R.id.nav_left_btn_web);
		navTitleView = (TextView) findViewById(R.id.nav_title_tv);
		// The layout's web view is handed to the inherited appView field before loadUrl below, so
		// the page loads into the view inside this layout.
		appView = (CordovaWebView) findViewById(R.id.webview);
		ImageButton rightBtn = (ImageButton) findViewById(R.id.nav_right_btn);
		rightBtn.setBackgroundResource(R.drawable.btn_problem_selector);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new StoreRightButtonListener(this));
		leftButton.setOnClickListener(new StoreLeftButtonListener(this));

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadUrl("file:///android_asset/www/mall/mall.html");

		user = AppPrefs.getCurrentUser(this);
		// With no stored user, inviteCode stays null.
		if (user != null) {
			inviteCode = user.getInvite_code();
		}
	}

	public static StoreActivity getInstance() {
		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		navTitleView = null;
		instance = null;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	//汇总用户的认证信息
	public static JSONObject getAuthInfo() {
		// Collects four stored values under the keys user_agent, token, cookie and mobile, reading
		// preferences through the static instance. A JSONException is only printed, so any keys
		// already put stay in the returned object.
		JSONObject response = new JSONObject();
		String[] args = new String[4];
		args[0] = AppPrefs.getAppInfoJson(instance);
		args[1] = AppPrefs.getHttpToken(instance);
		args[2] = AppPrefs.getCookieTag(instance);
		args[3] = AppPrefs.getUserMobile(instance);
		try {
			response.put("user_agent", args[0]);
			response.put("token", args[1]);
			response.put("cookie", args[2]);
			response.put("mobile", args[3]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	public final void reloadPage() {
		// Posted to the UI thread so the reload can be requested from any thread.
		runOnUiThread(new StoreReloadRunnable(this));
	}

	public static void runScript(JSONArray args) throws JSONException {
		// The first array element must be a String; an empty array makes get throw JSONException.
		// With no live activity, the script is dropped without error.
		String script = (String)args.get(0);
		if (instance != null) {
			instance.runOnUiThread(new StoreScriptRunnable(script));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String phoneNumber = null;
		
		// Built for every result; with no stored user the invite code part is empty.
		UserInfo current = AppPrefs.getCurrentUser(StoreActivity.this);
		String message = "邀请码：" + (current != null ? current.getInvite_code() : "")
		+ "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.download.example/html/download.html";
		
		if(AppFlags.pendingShare){
			ShareHelper.getInstance(this).onActivityResult(requestCode, resultCode, intent, message);
			// Cleared after forwarding so a later result is not passed to the share helper again.
			AppFlags.pendingShare = false;
		}

		switch(requestCode){
		case 90:
			if (resultCode == RESULT_OK) {
				Uri contactData = intent.getData();
				Cursor cur = getActivity().managedQuery(contactData, null, null, null, null);
				if (cur.moveToFirst()) {
					String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
					// The HAS_PHONE_NUMBER column holds "1" when the contact has a number, which
					// maps to true here.
					boolean hasPhone = Boolean.parseBoolean(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false");
					if (hasPhone) {
						Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
						// Each row overwrites phoneNumber, so a contact with several numbers gets
						// the SMS at the last one returned.
						while (phones.moveToNext()) {
							phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
						phones.close();
					}
				}
			}
			// No SMS is started when the pick was cancelled or no number was found.
			if (phoneNumber != null) {
				Intent smsIntent = new Intent();
				smsIntent.setData(Uri.parse("smsto:"+phoneNumber));
				smsIntent.putExtra("sms_body", message);
				startActivity(smsIntent);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode ,intent);
	}
}

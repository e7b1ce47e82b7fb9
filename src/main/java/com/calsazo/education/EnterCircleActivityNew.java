package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.MessageApi;
import com.calsazo.education.event.PostSuccessEvent;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.ShareHelper;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ActionPopupWindow;
import com.calsazo.education.widget.CircleTabPageView;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Circle screen with three tabs. A PostSuccessEvent switches it to index 2, the third title.
 */
public class EnterCircleActivityNew extends BaseFragmentActivity implements
		View.OnClickListener {

	private String[] tabTitles = { "小黄星", "热门 ", "新鲜" };
	
	private CircleTabPageView circleTabPageView;
	private boolean firstResume = false;

	Context appContext;
	ActionPopupWindow rightMenu = null;
	ImageView redDotTip;
	TextView numberTip;
	int currentTab = 0;
	int tabLimit = 4;
	int unreadTotal;
	private ImageView postButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup) View.inflate(EnterCircleActivityNew.this,
				R.layout.activity_circle_tab, null);
		// Registered here and unregistered in onDestroy. The pair must stay matched so the bus
		// never holds a destroyed activity.
		EventBus.getDefault().register(this);
		circleTabPageView = new CircleTabPageView(EnterCircleActivityNew.this,
				tabTitles);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The rows end above the post button, so it covers none of their words.
		params.addRule(RelativeLayout.ABOVE, R.id.post_iv);
		vg.addView(circleTabPageView.getView(), 0, params);
		// Opens on the first tab.
		circleTabPageView.setCurrentTab(0);
		setContentView(vg);
		mTitleTv.setText("逛逛");
		appContext = this;
		postButton = (ImageView) findViewById(R.id.post_iv);
		postButton.setOnClickListener(this);

		MessageApi api = new MessageApi(EnterCircleActivityNew.this);
		api.setListener(new EnterCircleNewLoadCallback(EnterCircleActivityNew.this));
		api.getUnreadCount(3);
		// Makes the onResume right after creation skip re-reading the stored unread count.
		firstResume = true;
		
		// unreadTotal is still 0 here, so the unread badge starts off.
		refreshTipState();
	}

	@Override
	public int rightInnerBtnRes() {
		return R.drawable.ic_rank_entry_style;
	}
	
	/**
	 * EventBus calls this on the main thread because of the method name, which is why it may touch
	 * views directly.
	 */
	public void onEventMainThread(PostSuccessEvent ev) {
		// 切记不要在这里添加耗时任务，否则会造成UI卡顿
		circleTabPageView.setCurrentTab(2);
	}

	// 操作菜单按钮点击响应
	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_msg_pressed;
	}
	
	@Override
	public void onRightInnerClicked() {
		// Skips the launch when AppUtils reports a repeated tap, so a double tap opens only one
		// rank screen.
		if (!AppUtils.isFastClick()) {
			RankListActivity.launch(EnterCircleActivityNew.this);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		Intent detail = null;
		if (AppFlags.pendingShare) {
			String text = "这个帖子超级赞，快来感受下！" + CircleFragment.shareUrl;
			ShareHelper.getInstance(appContext).onActivityResult(requestCode, resultCode, intent, text);
			AppFlags.pendingShare = false;
		}
		// Contact picker result: the picked contact's last returned number becomes the SMS
		// recipient. Nothing is sent if none is found.
		if (requestCode == 90) {
			String text = "这个帖子超级赞，快来感受下！" + CircleFragment.shareUrl;
			String phoneNumber = null;
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = intent.getData();
				Cursor cursor = managedQuery(uri, null, null, null, null);
				if (cursor.moveToFirst()) {
					String hasPhone = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					boolean isHasPhone = false;
					isHasPhone = Boolean
							.parseBoolean((hasPhone.equalsIgnoreCase("1") ? "true"
									: "false"));

					if (isHasPhone) {
						String contactId = cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts._ID));
						Cursor phones = getContentResolver().query(
								Phone.CONTENT_URI,
								null,
								Phone.CONTACT_ID + " = " + contactId, null,
								null);

						while (phones.moveToNext()) {
							phoneNumber = phones.getString(phones
									.getColumnIndex(Phone.NUMBER));
						}
						phones.close();
					}
				}
			}

			try {
				if (phoneNumber != null) {
					Intent smsIntent = new Intent();
					smsIntent.setData(Uri.parse("smsto:" + phoneNumber));
					smsIntent.putExtra("sms_body", text);
					startActivity(smsIntent);
				}
			} catch (Exception ex) {
				ToastUtil.show(appContext, "分享失败，请检查权限设置");
			}
		} else {
			// There is no case for 222, so a post result is not handled here. Tab switching after
			// a post arrives through onEventMainThread.
			switch (requestCode) {
			case 101:
				// Each case opens its screen only if the user is logged in by now.
				if (AppPrefs.isLoggedIn(appContext)) {
					detail = new Intent(this, MyPostActivity.class);
					detail.putExtra("isMine", 1);
					startActivity(detail);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
				break;
			case 102:
				if (AppPrefs.isLoggedIn(appContext)) {
					detail = new Intent(this, MyPostActivity.class);
					detail.putExtra("isMine", 2);
					startActivity(detail);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
				break;
			case 103:
				if (AppPrefs.isLoggedIn(appContext)) {
					detail = new Intent(this, MyPostActivity.class);
					detail.putExtra("isMine", 3);
					startActivity(detail);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
				break;
			case 104:
				if (AppPrefs.isLoggedIn(appContext)) {
					detail = new Intent(this, MessageListActivity.class);
					detail.putExtra("section", 3);

					startActivity(detail);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
				break;
			case 105:
				if (AppPrefs.isLoggedIn(appContext)) {
					detail = new Intent(this, NewPostActivity.class);
					detail.putExtra("tag_id", "2");
					startActivityForResult(detail,
							222);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
				break;
			default:
				break;
			}
			// Request 90 results are not passed to the base class.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	// 操作菜单按钮
	@Override
	public int rightBtnRes() {
		return R.drawable.ic_msg_unpressed;
	}

	@Override
	public void onRightClicked() {
		ArrayList<String> contents = new ArrayList<String>();
		contents.add("热门活动");
		contents.add("我发布的帖子");
		contents.add("我评论的帖子");
		contents.add("我赞的帖子");
		contents.add("我的消息");

		ArrayList<Integer> drawables = new ArrayList<Integer>();
		drawables.add(R.drawable.ic_op);
		rightMenu = ActionPopupWindow.showAt(EnterCircleActivityNew.this,
				menuItemListener, contents, drawables, 1, mRightBtn);
		refreshTipState();
	};

	AdapterView.OnItemClickListener menuItemListener = new EnterCircleNewItemClickListener(
			this);

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.post_iv:
			if (AppPrefs.isLoggedIn(appContext)) {
				intent = new Intent(this, NewPostActivity.class);
				intent.putExtra("tag_id", "2");
				startActivityForResult(intent,
						222);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			} else {
				// Code 105 makes onActivityResult open the post screen once login succeeds.
				ToastUtil.startLogin(appContext,
						false, 105);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void initCustom(View controlsView) {
		redDotTip = (ImageView) controlsView
				.findViewById(R.id.right_btn_reddot_tip);
		numberTip = (TextView) controlsView
				.findViewById(R.id.right_btn_number_tip);
	}

	final void refreshTipState() {
		boolean bNewVisitActivity = AppPrefs
				.hasHotActivity(EnterCircleActivityNew.this);
		// Same test as greater than zero.
		boolean bUnreadAll = unreadTotal >= 1;

		runOnUiThread(new CircleStateNewRunnable(EnterCircleActivityNew.this, bUnreadAll,
				bNewVisitActivity));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!firstResume) {
			unreadTotal = AppPrefs.getGgCount(appContext);
			refreshTipState();
		}
		// Cleared on every resume, so only the resume following onCreate is skipped.
		firstResume = false;
	}
}

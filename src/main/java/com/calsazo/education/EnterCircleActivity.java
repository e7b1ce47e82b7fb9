package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.MessageApi;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.ShareHelper;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ActionPopupWindow;
import com.calsazo.education.widget.TabFragmentProvider;
import com.calsazo.education.widget.TabPageView;
import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

/**
 * Hosts the two circle list tabs. The hot tab sorts with type 1 and the new tab with type 2. The
 * last created instance is kept in a static field.
 */
public class EnterCircleActivity extends BaseFragmentActivity implements View.OnClickListener, TabFragmentProvider {
	private TabPageView tabPageView;
	private CircleFragment hotFragment;
	private CircleFragment newFragment;
	Context appContext;
	private ImageView postButton;
	ActionPopupWindow rightMenu = null;
	ImageView redDotTip;
	TextView numberTip;
	int currentTab = 0;
	int tabLimit = 4;

	private boolean skipRefresh = false;

	private static EnterCircleActivity instance;

	int unreadTotal;

	/**
	 * Returns null before the first onCreate and after onDestroy.
	 */
	public static EnterCircleActivity getInstance() {
		return instance;
	}

	/**
	 * The context must be an Activity, because the cast fails otherwise. The result returns to the
	 * caller under request code 107.
	 */
	public static void launch(Context context) {
		Activity act = (Activity) context;
		Intent launcher = new Intent(act, EnterCircleActivity.class);
		act.startActivityForResult(launcher, 107);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup vg = (ViewGroup) View.inflate(EnterCircleActivity.this, R.layout.activity_circle_tab, null);
		tabPageView = new TabPageView(this, "热门", "新鲜", this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The pager ends above the post button, so the button covers none of its rows' words.
		params.addRule(RelativeLayout.ABOVE, R.id.post_iv);
		vg.addView(tabPageView.getView(), 0, params);
		setContentView(vg);
		appContext = this;

		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.show(this, "没有网络了，检查一下吧！");
		}
		instance = this;
		// Makes the onResume that follows creation skip re-reading the stored unread count. Only
		// later resumes read it.
		skipRefresh = true;
		postButton = (ImageView) findViewById(R.id.post_iv);
		postButton.setOnClickListener(this);
		loadData();
		// Clicks on the rank entry are handled by the visit_rank_entry case in onClick.
		rank_entry.setOnClickListener(this);
	}

	@Override
	public final Fragment getTabFragment(boolean hot) {
		Fragment fragment = null;
		if (hot) {
			if (hotFragment == null) {
				hotFragment = new CircleFragment();
				hotFragment.setSortType(CircleFragment.SORT_HOT);
				hotFragment.setMineFlag(0);
			}
			fragment = hotFragment;
		} else {
			if (newFragment == null) {
				newFragment = new CircleFragment();
				newFragment.setSortType(CircleFragment.SORT_LATEST);
				newFragment.setMineFlag(0);
			}
			fragment = newFragment;
		}
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (skipRefresh == false) {
			unreadTotal = AppPrefs.getGgCount(appContext);
			refreshTipState();
		}

		// Cleared on every resume, so only the first resume after onCreate is skipped.
		skipRefresh = false;
	}

	@Override
	public boolean showRankEntry() {
		return true;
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
		// The menu gets five labels but only one drawable. Item clicks go to menuItemListener.
		rightMenu = ActionPopupWindow.showAt(EnterCircleActivity.this, menuItemListener, contents, drawables, 1,
				mRightBtn);
		refreshTipState();
	};

	AdapterView.OnItemClickListener menuItemListener = new EnterCircleItemClickListener(this);

	// 标题资源
	@Override
	public int titleRes() {
		return R.string.visit_title;
	}

	// 操作菜单按钮
	@Override
	public int rightBtnRes() {
		return R.drawable.ic_msg_unpressed;
	}

	// 操作菜单按钮点击响应
	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_msg_pressed;
	}

	@Override
	public void onDestroy() {
		instance = null;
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
				// Request 222 lets onActivityResult refresh the new tab and switch to it after a
				// successful post.
				startActivityForResult(intent, 222);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				// Code 105 brings the result back to onActivityResult, which opens the post screen
				// once the user is logged in.
				ToastUtil.startLogin(getInstance(), false, 105);
			}

			break;
		case R.id.visit_rank_entry:
			if (AppPrefs.isLoggedIn(appContext)) {
				RankListActivity.launch(EnterCircleActivity.this);
			} else {
				ToastUtil.startLogin(getInstance(), false, 105);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initCustom(View controlsView) {
		redDotTip = (ImageView) controlsView.findViewById(R.id.right_btn_reddot_tip);
		numberTip = (TextView) controlsView.findViewById(R.id.right_btn_number_tip);
	}

	public final void loadData() {
		MessageApi api = new MessageApi(this);
		api.setListener(new EnterCircleLoadCallback(this));
		api.getUnreadCount(3);
	}

	/**
	 * Posts the badge update to the UI thread, so this can be called from any thread.
	 */
	final void refreshTipState() {
		boolean bNewVisitActivity = AppPrefs.hasHotActivity(this);
		boolean bUnreadAll = unreadTotal > 0;

		runOnUiThread(new CircleStateRunnable(this, bUnreadAll, bNewVisitActivity));
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		Intent detail = null;
		if (requestCode == 222) {
			if (resultCode == RESULT_OK) {
				// The tab may never have been shown. Creating it here keeps it the same instance
				// the pager gets later.
				if (newFragment == null) {
					newFragment = (CircleFragment) getTabFragment(false);
				}
				newFragment.refreshList();
				newFragment.scrollToTop();
				// false selects the new tab, matching getTabFragment(false).
				tabPageView.selectTab(false);
			}
		} else {
			// The sharing flag is consumed once per result, whatever the request code.
			if (AppFlags.pendingShare) {
				String text = "这个帖子超级赞，快来感受下！" + CircleFragment.shareUrl;
				ShareHelper.getInstance(appContext).onActivityResult(requestCode, resultCode, intent, text);
				AppFlags.pendingShare = false;
			}
			// Result of the contact picker: the chosen contact's number is used as the SMS
			// recipient.
			if (requestCode == 90) {
				String text = "这个帖子超级赞，快来感受下！" + CircleFragment.shareUrl;
				String phoneNumber = null;
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = intent.getData();
					Cursor cursor = managedQuery(uri, null, null, null, null);
					if (cursor.moveToFirst()) {
						String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						boolean isHasPhone = false;
						// HAS_PHONE_NUMBER is "1" when the contact has at least one number.
						isHasPhone = Boolean.parseBoolean((hasPhone.equalsIgnoreCase("1") ? "true" : "false"));

						if (isHasPhone) {
							String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
							Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null,
									Phone.CONTACT_ID + " = " + contactId, null, null);

							// The loop keeps overwriting phoneNumber, so a contact with several numbers
							// ends up with the last one returned.
							while (phones.moveToNext()) {
								phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
							}
							phones.close();
						}
					}
				}

				try {
					// Nothing is sent when the pick was cancelled or no number was found. A
					// failure to start the SMS screen shows a toast.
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
				switch (requestCode) {
				case 101:
					// Each case opens its screen only if the user is logged in by now.
					if (AppPrefs.isLoggedIn(appContext)) {
						detail = new Intent(this, MyPostActivity.class);
						detail.putExtra("isMine", 1);
						startActivity(detail);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
					break;
				case 102:

					if (AppPrefs.isLoggedIn(appContext)) {

						detail = new Intent(this, MyPostActivity.class);
						detail.putExtra("isMine", 2);
						startActivity(detail);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
					break;
				case 103:
					if (AppPrefs.isLoggedIn(appContext)) {
						detail = new Intent(this, MyPostActivity.class);
						detail.putExtra("isMine", 3);
						startActivity(detail);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
					break;
				case 104:
					if (AppPrefs.isLoggedIn(appContext)) {
						detail = new Intent(this, MessageListActivity.class);
						detail.putExtra("section", 3);

						startActivity(detail);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
					break;
				case 105:
					if (AppPrefs.isLoggedIn(appContext)) {
						detail = new Intent(this, NewPostActivity.class);
						detail.putExtra("tag_id", "2");
						startActivityForResult(detail, 222);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
					break;
				default:
					break;
				}
				// Only results reaching this branch are forwarded to the base class. Results 222
				// and 90 are not.
				super.onActivityResult(requestCode, resultCode, intent);
			}
		}
	}
}

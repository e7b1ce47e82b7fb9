/*
 * Shows one teacher's profile page and keeps it in step with follow and message changes. onCreate
 * binds the views, checks the network, adds TeacherDetailFragement and a loading overlay, then
 * asks TeacherInteractionService for the teacher. Answers return through onResult:
 * TeacherDetailWhole fills the profile and FollowModel updates the follow controls. The message
 * count arrives separately as a MessageCountEvent on EventBus, and loadCount, shared by onResult,
 * onError and checkLoadComplete, decides when the overlay goes once both answers are in. Follow
 * state is held both in isFollowed and in the button texts, which handleFollowClick reads back,
 * and scroll positions reaching onSelected move a floating top bar.
 */
package com.calsazo.education;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.net.NetworkUtil;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.api.TeacherInteractionService;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.event.MessageCountEvent;
import com.calsazo.education.fragment.TeacherDetailFragement;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.TeacherDetailModel;
import com.calsazo.education.model.TeacherDetailWhole;
import com.calsazo.education.widget.ActionPopupWindow;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.OnSelectListener;
import com.calsazo.education.widget.ScrollViewWithScrollListener;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 老师主页
 */
public class TeacherDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ApiListener, OnSelectListener {

	/**
	 * Tapping this layout toggles the summary just as showMoreButton does; onClick checks both
	 * views.
	 */
	private RelativeLayout introduceLayout = null;
	/**
	 * Link to the full message list; it is hidden when the message count is 0 and shown otherwise.
	 */
	private TextView checkAllMessages;

	public TextView subjectValue;
	public TextView gradeValue;

	public TextView summaryContent;
	public ImageView showMoreButton;
	/**
	 * True while the summary is limited to one line; the first tap in onClick expands it and the
	 * next tap collapses it again.
	 */
	private boolean summaryCollapsed = true;

	/**
	 * Mirrors the follow state shown in the buttons; onItemClick sends an unfollow request only
	 * while this is true.
	 */
	private boolean isFollowed = false;

	/**
	 * Created only when the network is available, so it stays null if onCreate closes the page
	 * early.
	 */
	private TeacherDetailFragement detailFragment;

	// 老师基本信息
	private ImageView posterView;
	private TextView nameView;
	private TextView interestView;
	private TextView yearView;
	private ImageView starsView;
	private ImageView sexView;

	// 滚动相关
	ScrollViewWithScrollListener scroller;
	/**
	 * Floating bar that onSelected shows, hides and moves to the reported scroll offset.
	 */
	LinearLayout topBar;
	/**
	 * Package-visible limits read by onSelected: while the offset grows the bar appears past
	 * topBarShowThreshold, and otherwise past topBarHideThreshold; tapping the exercise count also
	 * scrolls to topBarHideThreshold.
	 */
	int topBarShowThreshold;
	int topBarHideThreshold;

	// 记录作品的个数和留言的个数
	private TextView exerciseCountView;
	private ImageView organizationView;
	private TextView messageCountView;

	/**
	 * Loading overlay covering the page until both the teacher detail and the message count have
	 * arrived.
	 */
	RelativeLayout emptyLayout;
	private ImageView loadingImage;
	private TextView promptView;

	// toptoar 的控件
	private LinearLayout avatarTopBarLayout;
	private ImageView avatarTopBarView;
	private LinearLayout exerciseLayout;
	private LinearLayout messageLayout;
	private TextView followTopBar;

	/**
	 * Built once by showFollowMenu and then reused; its single entry, at position 0, is the
	 * unfollow action handled in onItemClick.
	 */
	ActionPopupWindow followPopupMenu = null;
	/**
	 * Created lazily by whichever follow action comes first, with this activity as listener, so
	 * its answers come back to onResult as FollowModel.
	 */
	private TeacherApi followPresenter;
	/**
	 * These two strings are labels and also the state markers that handleFollowClick matches
	 * against the button text, so changing either one changes which action a tap takes.
	 */
	public final String followedText = "已关注";
	public final String followText = "+ 关注";

	/**
	 * Read from the "teacher_id" extra and passed to every load, follow and message call; no check
	 * is made for a missing value.
	 */
	private String teacherId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册event
		EventBus.getDefault().register(this);

		setContentView(R.layout.activity_teacher_detail);

		scroller = (ScrollViewWithScrollListener) findViewById(R.id.scroller_teacher_detail);
		scroller.setScrollListener(this);

		topBar = (LinearLayout) findViewById(R.id.teacher_detail_top_bar);
		// Posting queues TopBarLayoutRunnable on the UI thread, so it runs after onCreate returns
		// rather than during it.
		topBar.post(new TopBarLayoutRunnable(this));

		// 老师基本信息
		posterView = (ImageView) findViewById(R.id.teacher_poster);
		nameView = (TextView) findViewById(R.id.teacher_name);
		interestView = (TextView) findViewById(R.id.teacher_interest);
		yearView = (TextView) findViewById(R.id.teacher_year);
		starsView = (ImageView) findViewById(R.id.teacher_stars);
		sexView = (ImageView) findViewById(R.id.teacher_sex);

		// 页面loading
		emptyLayout = (RelativeLayout) findViewById(R.id.teacher_empty);
		loadingImage = (ImageView) findViewById(R.id.green_boy);
		promptView = (TextView) findViewById(R.id.first_prompt);

		// 机构老师
		organizationView = (ImageView) findViewById(R.id.is_organization);

		subjectValue = (TextView) findViewById(R.id.subject_value);
		gradeValue = (TextView) findViewById(R.id.grade_value);

		summaryContent = (TextView) findViewById(R.id.teacher_summary_content);
		showMoreButton = (ImageView) findViewById(R.id.show_more);
		introduceLayout = (RelativeLayout) findViewById(R.id.introduce);

		// 为展开介绍添加点击事件
		showMoreButton.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);

		// toptoar 老师头像
		avatarTopBarLayout = (LinearLayout) findViewById(R.id.layout_teacher_avatar_top_bar);
		avatarTopBarView = (ImageView) findViewById(R.id.iv_teacher_avatar_top_bar);
		avatarTopBarLayout.setOnClickListener(this);

		// toptoar 作品
		exerciseCountView = (TextView) findViewById(R.id.tv_teacher_exercise_count_top_bar);

		// toptoar 留言
		messageCountView = (TextView) findViewById(R.id.tv_teacher_message_count_top_bar);

		// toptoar 作品
		exerciseLayout = (LinearLayout) findViewById(R.id.layout_teacher_exercise_top_bar);
		// toptoar 留言
		messageLayout = (LinearLayout) findViewById(R.id.layout_teacher_message_count_top_bar);

		// toptoar 关注按钮
		followTopBar = (TextView) findViewById(R.id.tv_teacher_follow_top_bar);
		followTopBar.setOnClickListener(this);


		findViewById(R.id.parent_layout).getViewTreeObserver()
				.addOnGlobalLayoutListener(new ParentLayoutListener(this));

		scroller.post(new ScrollerLayoutRunnable(this));

		// 查看所有留言
		checkAllMessages = (TextView) findViewById(R.id.tv_check_all_messages);
		checkAllMessages.setOnClickListener(this);

		// Without a network the page closes right after a toast, and the fragment, loading overlay
		// and request below are never set up.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.show(this, this.getResources().getString(R.string.network_error));
			finish();
		} else {
			teacherId = this.getIntent().getStringExtra("teacher_id");

			// Added with commitAllowingStateLoss, which does not throw if the activity state has
			// already been saved.
			detailFragment = new TeacherDetailFragement();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.tab_content, detailFragment).commitAllowingStateLoss();

			// 预操作
			// The loading page stays up until loadCount reaches 2: the teacher detail and the
			// message count both have to arrive.
			emptyLayout.setVisibility(View.VISIBLE);
			// The animation keeps running until onError swaps in the empty image; the overlay
			// itself is hidden only through loadCount.
			loadingImage.setImageResource(R.anim.loading_anim);
			AnimationDrawable animationDrawable =
					(AnimationDrawable) loadingImage.getDrawable();
			animationDrawable.start();
			promptView.setText("正在加载...");
			TeacherInteractionService service =
					new TeacherInteractionService(this);
			service.setListener(this);
			// The service answers through this activity's onResult and onError, as registered by
			// setListener above.
			service.loadFollowedTeachers(teacherId);
		}
	}

	/**
	 * 记录加载完成的次数，老师信息和留言都加载完成后处理加载页
	 */
	public final void checkLoadComplete() {
		// Called for each MessageCountEvent. If the detail is already in (loadCount 1), this makes
		// 2 and posts LoadCompleteRunnable; if the count comes first it only reaches 1, and
		// onResult hides the overlay later.
		loadCount++;
		if (emptyLayout != null && loadCount >= 2) {
			emptyLayout.post(new LoadCompleteRunnable(this));
		}
	}

	@Override
	public void onRightClicked() {
		// Same action as a tap on mRightBtn in onClick.
		showFollowMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public String title() {
		return "老师主页";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 goes to AppUtils.handlePayResult. 105 is the code
		// TeacherMessageActivity.start uses, so returning from the message list refreshes the
		// fragment's messages if a MessageAddRemoveEvent arrived in the meantime.
		switch (requestCode) {
			case 1:
				AppUtils.handlePayResult(this, resultCode, data);
				break;
			case 105:
				if (needRefreshTeacherDetail) {
					detailFragment.refreshMessages(teacherId);
					needRefreshTeacherDetail = false;
				}
				break;

			default:
				break;
		}
	}

	@Override
	public final void onResult(Object result) {

		// 加载信息成功
		if (result instanceof TeacherDetailWhole) {
			// Counted before the empty check, so an empty answer still counts toward the two loads
			// even though the profile stays blank and this branch does not hide the overlay.
			loadCount++;
			TeacherDetailWhole wrap = (TeacherDetailWhole) result;
			if (wrap != null) {
				if (wrap.data == null || wrap.data.size() == 0) {
					return;
				}

				// Covers the order in which the message count arrived first: loadCount is now 2,
				// so the overlay is hidden directly here.
				if (emptyLayout != null && loadCount >= 2) {
					emptyLayout.setVisibility(View.GONE);
				}

				// Only the first entry of the list is displayed.
				TeacherDetailModel teacherVo = wrap.data.get(0);

				// The badge is shown only for the exact string "true", and nothing here hides it
				// again.
				if (teacherVo.isOrgTeacher != null &&
						teacherVo.isOrgTeacher.equals("true")) {
					organizationView.setVisibility(View.VISIBLE);
				}

				if (teacherVo != null) {
					// 老师姓名
					String nameStr = AppUtils.getTeacherName(teacherVo.nickname, teacherVo.name);
					nameView.setText(nameStr);

					// 教龄
					yearView.setText(teacherVo.courseYear + " 年教龄");

					// 擅长的科目和擅长的年级
					subjectValue.setText(teacherVo.subjects);
					gradeValue.setText(teacherVo.grades);

					// 老师寄语
					if (teacherVo.selfDescription != null) {
						// A description shorter than 12 characters, say 10, hides the expand
						// arrow; one of 12 or more keeps it.
						if (teacherVo.selfDescription.length() < 12) {
							showMoreButton.setVisibility(View.GONE);
						}
						summaryContent.setText(teacherVo.selfDescription);
					}

					// 星级、头像和性别
					int star = AppUtils.getStarDrawable(teacherVo.star);
					starsView.setImageResource(star);

					// Gender "1" uses the boy icon and default poster and "2" the girl ones; any
					// other value, null included, hides the gender icon and falls back to the boy
					// defaults.
					if ("1".equals(teacherVo.gender)) {
						sexView.setBackgroundResource(R.drawable.boy);
						posterView.setBackgroundResource(R.drawable.teacher_default_boy);
						ImageLoader.getInstance().displayImage(teacherVo.avatarUrl, posterView, EDUApplication.boyAvatarOptions, null);
					} else if ("2".equals(teacherVo.gender)) {
						sexView.setBackgroundResource(R.drawable.girl);
						posterView.setBackgroundResource(R.drawable.teacher_default_girl);
						ImageLoader.getInstance().displayImage(teacherVo.avatarUrl, posterView, EDUApplication.girlAvatarOptions, null);
					} else {
						sexView.setVisibility(View.GONE);
						posterView.setBackgroundResource(R.drawable.teacher_default_boy);
						ImageLoader.getInstance().displayImage(teacherVo.avatarUrl, posterView, EDUApplication.boyAvatarOptions, null);
					}

					// The exercise count sets the label, decides whether the exercise layout is
					// tappable and is handed to the fragment.
					exerciseCountView.setText(teacherVo.audioSetNum + "");
					bindCountClick(exerciseLayout, teacherVo.audioSetNum);
					detailFragment.setExerciseCount(teacherVo.audioSetNum);

					// 是否关注老师
					interestView.setOnClickListener(this);
					// interestView gets its listener only here, so it ignores taps until the
					// teacher has loaded; followTopBar already had one from onCreate.
					followTopBar.setOnClickListener(this);
					ColorStateList csl = this.getResources().getColorStateList(R.color.selector_yellow_default_white_pressed);
					interestView.setTextColor(csl);
					interestView.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
					followTopBar.setTextColor(csl);
					followTopBar.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
					// Makes the same changes as updateFollowState but posts no FollowChangedEvent,
					// because this is the loaded state rather than a change.
					if ("true".equals(teacherVo.isFollowed)) {
						interestView.setText(followedText);
						followTopBar.setText(followedText);
						mRightBtn.setVisibility(View.VISIBLE);
						mRightBtn.setBackgroundResource(R.drawable.follow_background);
						mRightBtn.setOnClickListener(this);
						this.isFollowed = true;
					} else {
						followTopBar.setText(followText);
						interestView.setText(followText);
						mRightBtn.setVisibility(View.GONE);
						this.isFollowed = false;
					}

					// The top-bar avatar uses boyAvatarOptions whatever the gender.
					ImageLoader.getInstance().displayImage(teacherVo.avatarUrl, avatarTopBarView, EDUApplication.boyAvatarOptions, null);
				}
			}
		}
		
		// 关注/取消关注应答
		else if (result instanceof FollowModel) {
			FollowModel followModel = (FollowModel) result;
			// A successful follow opens PublishDynamicCommonActivity with 52 and the teacher id
			// before the buttons are updated.
			if (followModel.isFollow) {
				PublishDynamicCommonActivity.start(this, 52, teacherId);
			}
			// Notifies other subscribers; this activity receives its own event too, which
			// onEventMainThread handles without re-posting.
			updateFollowState(followModel.isFollow, true);
		}
	}

	/**
	 * Puts both button labels, the right button and isFollowed into one state. When isNotify is
	 * true it also posts a FollowChangedEvent carrying the teacher id and the new state.
	 */
	private void updateFollowState(boolean follow, boolean isNotify) {
		if (!follow) {
			interestView.setText(followText);
			followTopBar.setText(followText);
			mRightBtn.setVisibility(View.GONE);
			this.isFollowed = false;
		} else {
			interestView.setText(followedText);
			followTopBar.setText(followedText);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setBackgroundResource(R.drawable.follow_background);
			mRightBtn.setOnClickListener(this);
			this.isFollowed = true;
		}

		if (isNotify) {
			FollowChangedEvent event = new FollowChangedEvent();
			event.teacherId = teacherId;
			event.followed = follow;
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * EventBus delivers every posted event here on the main thread; the instanceof chain picks the
	 * three types this page handles and ignores the rest.
	 */
	public void onEventMainThread(Object v) {
		if (v instanceof MessageCountEvent) {
			checkLoadComplete();
			MessageCountEvent event = (MessageCountEvent)v;
			messageCountView.setText(event.getCount()+"");

			bindCountClick(messageLayout, event.getCount());
			// A count of zero hides the see-all link; any other count, negative included, shows
			// it.
			if (event.getCount() == 0)
				checkAllMessages.setVisibility(View.GONE);
			else
				checkAllMessages.setVisibility(View.VISIBLE);
		} else if (v instanceof MessageAddRemoveEvent) {
			MessageAddRemoveEvent event =
					(MessageAddRemoveEvent) v;
			// The flag is set first so that a change made on another screen is still applied when
			// that screen returns with request 105. If the event came from this page's detail
			// view, the messages are refreshed now and the flag is cleared.
			needRefreshTeacherDetail = true;
			if (event.isTeacherDetail) {
				detailFragment.refreshMessages(teacherId);
				needRefreshTeacherDetail = false;
			}
		} else if (v instanceof FollowChangedEvent) {
			FollowChangedEvent event = (FollowChangedEvent) v;
			// isNotify is false because this event may be the one updateFollowState just posted,
			// and re-posting it would loop without end.
			updateFollowState(event.followed, false);
		}
	}

	/**
	 * Number of finished loads; the detail answer, the message count and each error add one, and
	 * the overlay goes once it reaches 2.
	 */
	int loadCount = 0;
	/**
	 * Set by a MessageAddRemoveEvent and consumed in onActivityResult for request 105.
	 */
	private boolean needRefreshTeacherDetail = false;

	// 绑定点击事件
	private void bindCountClick(LinearLayout layout, int count) {
		// Counts of 0 or less leave the layout unclickable; positive counts route taps to onClick.
		if (count <= 0) {
			layout.setClickable(false);
		} else {
			layout.setClickable(true);
			layout.setOnClickListener(this);
		}
	}

	@Override
	public final void onError(Object error) {
		// An error also counts as a finished load, so a message count that follows still brings
		// checkLoadComplete to 2. The animation is replaced by a static image with a retry prompt.
		loadCount++;
		loadingImage.setImageResource(R.drawable.empty);
		promptView.setText("网络不给力，刷新试试...");
	}

	/**
	 * popupMenu的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu is dismissed before any position is acted on.
		if (followPopupMenu != null) {
			followPopupMenu.dismiss();
		}
		switch (position) {
			case 0:
				// 取消关注老师
				if (followPresenter == null) {
					followPresenter = new TeacherApi(this);
					followPresenter.setListener(this);
				}
				// followTeacher with 0 is the unfollow request, and it is sent only while
				// isFollowed is true.
				if (isFollowed) {
					followPresenter.followTeacher(teacherId, 0);
				}
				break;
			default:
				break;
		}
	}

	// 处理关注按钮的点击事件：已关注时展示提示对话框，未关注时关注老师
	private void handleFollowClick(String followTitle) {
		// The tapped button's text picks the action: text containing followedText opens the
		// privileges dialog, and text containing followText sends followTeacher with 1. The
		// followed text is tested first, and null or other text does nothing.
		if (followTitle != null && followTitle.contains(followedText)) {
			FollowDialogListener dialogListener = new FollowDialogListener(this);

			ConfirmDialog dialog = new ConfirmDialog(this,
					"我知道了", "查看我的老师",
					"<p><big>已关注，享受以下特权</big></p>" +
							"<p>1.拍题后可以向老师请求讲解</p>" +
							"2.保存到我的老师，方便查看动态",
					dialogListener
			);
			dialog.show();
		} else if (followTitle != null && followTitle.contains(followText)) {
			if (followPresenter == null) {
				followPresenter = new TeacherApi(this);
				followPresenter.setListener(this);
			}
			followPresenter.followTeacher(teacherId, 1);
		}
	}

	@Override
	public void onClick(View v) {
		// Expanding lifts the line limit to Integer.MAX_VALUE and collapsing returns it to one
		// line; the arrow image is swapped only while the arrow is visible, so a hidden arrow
		// stays hidden.
		if (v == introduceLayout || v == showMoreButton) {
			if (summaryCollapsed) {
				summaryContent.setMaxLines(Integer.MAX_VALUE);
				if (showMoreButton.getVisibility() == View.VISIBLE)
					showMoreButton.setBackgroundResource(R.drawable.ic_arrow_collapse);
				summaryCollapsed = false;
			} else {
				summaryContent.setMaxLines(1);
				if (showMoreButton.getVisibility() == View.VISIBLE)
					showMoreButton.setBackgroundResource(R.drawable.ic_arrow_expand);
				summaryCollapsed = true;
			}
		} else if (interestView == v) {
			handleFollowClick(interestView.getText().toString());
		} else if (followTopBar == v) {
			handleFollowClick(followTopBar.getText().toString());
		} else if (mRightBtn == v) {
			showFollowMenu();
		} else if (exerciseLayout == v) {
			// The exercise count scrolls down to topBarHideThreshold, while the top-bar avatar
			// scrolls back to 0.
			scroller.smoothScrollTo(0, topBarHideThreshold);
		} else if (avatarTopBarLayout == v) {
			scroller.smoothScrollTo(0, 0);
		} else if (messageLayout == v || checkAllMessages == v) {
			// Opens the message list with request code 105, whose result is handled in
			// onActivityResult.
			TeacherMessageActivity.start(this, teacherId);
		}
	}

	// 显示菜单
	private void showFollowMenu() {
		// Builds the popup only when none exists yet; while followPopupMenu holds one, later calls
		// do nothing here.
		if (followPopupMenu == null) {
			ArrayList<String> strings = new ArrayList<String>();
			strings.add("取消关注");
			followPopupMenu = ActionPopupWindow.showAt(this, this,
					strings, new ArrayList<Integer>(), 0, mRightBtn);
			followPopupMenu.setOnDismissListener(new PopupDismissListener(this));
		}
	}

	@Override
	public final void onSelected(int to, int from) {
		// A positive difference means the offset grew. For from=100 and to=300 the difference is
		// 200, so the bar is shown if 300 exceeds topBarShowThreshold; for a shrinking offset
		// topBarHideThreshold decides instead.
		int dis = to - from;

		// 向上滚动
		if (dis > 0) {
			if (to > topBarShowThreshold) {
				topBar.setVisibility(View.VISIBLE);
				// The bar is laid out from the reported offset down to offset plus its own height.
				topBar.layout(0, to, topBar.getWidth(), topBar.getHeight() + to);
			} else {
				topBar.setVisibility(View.INVISIBLE);
			}
		}
		// 向下滚动
		else {
			if (to > topBarHideThreshold) {
				topBar.setVisibility(View.VISIBLE);
				topBar.layout(0, to, topBar.getWidth(), topBar.getHeight() + to);
			} else {
				topBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; without it EventBus would keep a reference to
		// the destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Shows one circle post and its replies. The post is drawn into a header view that becomes the
 * list's empty view, and replies reach a pull-to-refresh list as a Cursor from CircleLoader, shown
 * through CircleDetailAdapter. Network calls go through CircleApi with this activity as
 * ApiListener, and onResult branches on the result type to reload replies, adjust counts stored in
 * CircleDao, delete rows or finish. The reply target id and its "name: " prefix live in replyPost
 * and replyPrefix, are saved to AppPrefs per post on leaving, and are read back in sendReply. The
 * static helpers take the activity as an argument and work on its package-private fields.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.CircleApi;
import com.calsazo.education.data.CircleDao;
import com.calsazo.education.data.CircleDetailAdapter;
import com.calsazo.education.data.CircleLoader;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.DateUtils;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.ShareHelper;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.CreateReplyModel;
import com.calsazo.education.model.DeletePostModel;
import com.calsazo.education.model.DeleteReplyModel;
import com.calsazo.education.model.Post;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ActionPopupWindow;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.InputListener;
import com.calsazo.education.widget.InputView;
import com.calsazo.education.widget.ShareDialog;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 圈子详情
 * 
 */
public class CircleDetailActivity extends BaseFragmentActivity
	implements LoaderManager.LoaderCallbacks, OnItemClickListener, ApiListener, InputListener {

	/**
	 * Built only by initInputView, which runs in the non-notification branch of onCreate, so it
	 * can be null; saveAndFinish checks for that.
	 */
	public InputView inputView;
	// 回复内容临时存储
	private Post replyPost = new Post();

	/**
	 * The "name: " text set when replying to another user's reply; sendReply keeps the reply
	 * target only while the typed content still starts with it.
	 */
	private String replyPrefix;
	// 是否从通知点击进详情页
	private Boolean fromNotification = false;

	public boolean keyboardShown = false;
	// 发表评论后刷新列表时滚动到顶部
	private boolean replyPending = false;
	// 列表
	PullToRefreshListView pullRefreshListView;
	// 顶部圈子内容
	RelativeLayout headerView;
	// Adapter
	CircleDetailAdapter detailAdapter;
	// model
	CircleModel circleModel = new CircleModel();
	// 下拉刷新
	int refreshAction = 1;
	// 上拉加载更多
	int loadMoreAction = 2;

	/**
	 * 根据刷新动作加载评论列表
	 */
	static void loadForAction(CircleDetailActivity activity, int action) {
		// Actions other than refresh (1) and load-more (2) are ignored. A refresh, or a load-more
		// on an empty adapter, falls through to a full load with lastTime 0.
		if (action != activity.refreshAction) {
			if (action != activity.loadMoreAction) {
				return;
			}
			// Paging continues from the last row's postCreateTime; e.g. a last row with time 1500
			// leads to loadTopicList(postId, false, 1500).
			if (activity.detailAdapter.getCount() > 0) {
				// 从最后一条评论的时间开始加载
				Cursor item = (Cursor) activity.detailAdapter.getItem(activity.detailAdapter.getCount() - 1);
				long lastTime = item.getLong(item.getColumnIndex("postCreateTime"));
				activity.loadTopicList(activity.circleModel.postId, false, lastTime);
				return;
			}
		}
		activity.loadTopicList(activity.circleModel.postId, true, 0L);
	}

	/**
	 * 弹出删除确认框
	 */
	static void showDeleteDialog(CircleDetailActivity activity, String topicId) {
		new ConfirmDialog(activity, "", "", "",
			new CircleDetailReportDialogListener(activity, topicId), (byte) 0).show();
	}

	/**
	 * 点赞、取消点赞
	 */
	static void toggleSupport(CircleDetailActivity activity, String postId, int action) {
		// Nothing happens while isVoting is set.
		if (!activity.isVoting) {
			int state;
			// Action 1 maps to stored state 0 and any other action to 1; in this class isSupport 0
			// means liked, which is why state 0 selects heart_select_style here and in bindHeader.
			if (action == 1) {
				state = 0;
			} else {
				state = 1;
			}
			// Reads the stored row rather than circleModel, so the comparison uses what the
			// database currently holds.
			CircleModel model = CircleDao.findByPostId(activity, postId);
			// 状态没有变化时不处理
			if ((model.isSupport != 1 || state != 1) && (model.isSupport != 0 || state != 0)) {
				// The database, the count view and the icon are updated before the server request
				// is sent, so the page changes without waiting for a reply. The count flag is true
				// only when moving to state 0.
				CircleDao.updateSupport(activity, postId, state);
				int upCount = CircleDao.adjustCount(activity, postId, "postUpCount", state == 0);
				if (upCount == 0) {
					activity.upCountView.setVisibility(View.GONE);
				} else {
					activity.upCountView.setVisibility(View.VISIBLE);
					activity.upCountView.setText(String.valueOf(upCount));
				}
				((ImageView) activity.pullRefreshListView.getRefreshableView().getEmptyView()
					.findViewById(R.id.up))
					.setImageResource(state == 0 ? R.drawable.heart_select_style
						: R.drawable.heart_unselect_style);
				// Keeps the in-memory model in step with the database row just written.
				activity.circleModel.postUpCount = upCount;
				activity.circleModel.isSupport = state;
				CircleApi api = new CircleApi(activity);
				api.setListener(activity);
				api.supportTopic(postId, action);
			}
		}
	}

	/**
	 * Always returns null after dropping the popup reference.
	 */
	static ActionPopupWindow clearPopupMenu(CircleDetailActivity activity) {
		activity.popupMenu = null;
		return null;
	}

	/**
	 * Gives outside callers access to the private bindHeader.
	 */
	static void showHeader(CircleDetailActivity activity, CircleModel model) {
		activity.bindHeader(model);
	}

	/**
	 * 删除自己的评论
	 */
	static void deleteTarget(CircleDetailActivity activity, String replyId) {
		// The activity is the listener, so the outcome is handled in onResult or onError.
		CircleApi api = new CircleApi(activity);
		api.setListener(activity);
		api.deleteReply(replyId);
	}

	static void deleteTopic(CircleDetailActivity activity, String topicId) {
		// On success onResult receives the result and, for a DeletePostModel, removes the row and
		// finishes the page.
		CircleApi api = new CircleApi(activity);
		api.setListener(activity);
		api.deleteTopic(topicId);
	}

	@Override
	public int titleRes() {
		return R.string.circle_detail;
	}
	/**
	 * 弹出右上角菜单
	 */
	@Override
	public void onRightClicked() {
		// The popup gets one label and an empty image list, is anchored on the right title button,
		// and is kept in popupMenu.
		ArrayList<String> list = new ArrayList<String>();
		list.add("举报");
		ArrayList<Integer> images = new ArrayList<Integer>();
		popupMenu = ActionPopupWindow.showAt(this, menuItemClickListener, list, images, 0, mRightBtn);
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.ic_msg_unpressed;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_msg_pressed;
	}
	/**
	 * 菜单项的点击监听
	 */
	OnItemClickListener menuItemClickListener = new CircleDetailMenuClickListener(this);

	ActionPopupWindow popupMenu;
	public RelativeLayout inputBar;
	LinearLayout emptyLayout;
	Context context;
	boolean showKeyboard = false;
	boolean isVoting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Two paths follow. With the notification flag, only a topic id is known: replies are
		// requested with a CircleDetailTopicCallback, and header, input and loader are not set up
		// here. Otherwise the parcelled post is reloaded from CircleDao by postId, then
		// bindHeader, initInputView and initRepliesLoader run in that order, since the last two
		// use pullRefreshListView, which bindHeader assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail);
		context = this;
		inputBar = (RelativeLayout) findViewById(R.id.circle_detail_input_bar);
		// Must exist before the loader finishes, because onLoadFinished hands it to each new
		// adapter.
		adapterListener = new CircleDetailCallbackAdapter(this);
		Bundle bundle = getIntent().getExtras();
		// The key's presence, not its value, selects the notification path.
		if (bundle != null && bundle.containsKey("fromNotification")) {
			fromNotification = true;
			String topicId = bundle.getString("topic_id");
			showKeyboard = bundle.getBoolean("keyboard");
			CircleApi api = new CircleApi(this);
			api.setListener(new CircleDetailTopicCallback(this, topicId));
			api.loadReplies(topicId, true, 0);
		} else if (bundle != null) {
			// 获取当前点击的帖子的内容
			circleModel = bundle.getParcelable("object");
			// 从数据库中读取帖子
			circleModel = CircleDao.findByPostId(this, circleModel.postId);
			showKeyboard = bundle.getBoolean("keyboard");
			// 对当前的帖子Id 进行赋值
			if (circleModel != null) {
				currentPostId = circleModel.postId;
			}
			bindHeader(circleModel);
			initInputView();
			initRepliesLoader();
		}
		// 获取自己的用户Id
		String currentId = AppPrefs.getUserId(context);
		String postCreaterId = circleModel.userId;
		// 自己的帖子不显示右上角按钮
		if (currentId != null && postCreaterId != null && currentId.equals(postCreaterId)) {
			mRightBtn.setVisibility(View.GONE);
		}
		/**
		 * 有标题的帖子不显示右上角按钮
		 */
		if (circleModel != null && !TextUtils.isEmpty(circleModel.title)) {
			mRightBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs pullRefreshListView from bindHeader and circleModel.postId, and starts with an empty
	 * draft.
	 */
	final void initInputView() {
		inputView = new InputView(this, inputBar, "1", pullRefreshListView, showKeyboard, circleModel.postId);
		inputView.setInputListener(this);
		inputView.setDraft("", "");
	}

	/**
	 * Only one reply load runs at a time; isRequesting is cleared when a TopicListModel reaches
	 * onResult or onError, and a call made while it is set is dropped.
	 */
	final void loadTopicList(String postId, boolean more, long lastTime) {
		if (!isRequesting) {
			isRequesting = true;
			CircleApi api = new CircleApi(this);
			api.setListener(this);
			api.loadReplies(postId, more, lastTime);
		}
	}

	String currentPostId;

	/**
	 * Each call inflates a new header, rewires the list (both pull directions, refresh, load-more,
	 * item clicks, a layout listener on the root), fills every field from model, and finally
	 * installs the header as the ListView's empty view.
	 */
	private void bindHeader(final CircleModel model) {
		// 列表刷新加载显示
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 监听布局变化
		final View detail_root = findViewById(R.id.detail_root);
		detail_root.getViewTreeObserver().addOnGlobalLayoutListener(new CircleDetailKeyboardListener(this, detail_root));
		// 下拉刷新列表
		pullRefreshListView.setOnRefreshListener(new CircleDetailRefreshListener(this));
		// 上拉加载更多
		pullRefreshListView.setOnLastItemVisibleListener(new CircleDetailLoadMoreListener(this));
		// 列表点击监听
		pullRefreshListView.setOnItemClickListener(this);
		headerView = (RelativeLayout) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			.inflate(R.layout.circle_item_detail_top, null);
		// ************** init View *******************
		// 初始化views
		// 头像
		ImageView avatar = (ImageView) headerView.findViewById(R.id.avatar);
		// 圈子Main内容
		RelativeLayout circle_main = (RelativeLayout) headerView.findViewById(R.id.circle_main);
		// 空列表提示
		emptyLayout = (LinearLayout) headerView.findViewById(R.id.empty_list_detail);
		// if is from notification, do not show empty page.
		if (!fromNotification) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		headerView.findViewById(R.id.comment);
		// 分享按钮
		LinearLayout share = (LinearLayout) headerView.findViewById(R.id.share_ll);
		// 姓名
		TextView userName = (TextView) headerView.findViewById(R.id.name);
		// 标题
		TextView title = (TextView) headerView.findViewById(R.id.title);
		// 年级
		TextView grade = (TextView) headerView.findViewById(R.id.grade);
		// 详细内容
		TextView content = (TextView) headerView.findViewById(R.id.content);
		// 删除帖子
		ImageView ivDeletePost = (ImageView) headerView.findViewById(R.id.iv_delete);
		// 点赞图标
		ImageView iup = (ImageView) headerView.findViewById(R.id.up);
		// 分享
		final Bundle vialMsgData = new Bundle();
		// These keys are the ones showShareDialog reads back.
		vialMsgData.putString("image_url", model.postPic);
		vialMsgData.putString("content", model.postContent);
		vialMsgData.putString("topic_id", model.postId);

		// Four fixed image slots, filled in order when a post has several pictures.
		final ArrayList<ImageView> picViews = new ArrayList<ImageView>();
		// 从服务器端获取的帖子图片
		LinearLayout ll_circle_pic_list = (LinearLayout) headerView.findViewById(R.id.ll_circle_pic_list);
		ImageView iv_circle_pic_first = (ImageView) headerView.findViewById(R.id.iv_circle_pic_first);
		ImageView iv_circle_pic_second = (ImageView) headerView.findViewById(R.id.iv_circle_pic_second);
		ImageView iv_circle_pic_thir = (ImageView) headerView.findViewById(R.id.iv_circle_pic_third);
		ImageView iv_circle_pic_fourth = (ImageView) headerView.findViewById(R.id.iv_circle_pic_fourth);
		picViews.add(iv_circle_pic_first);
		picViews.add(iv_circle_pic_second);
		picViews.add(iv_circle_pic_thir);
		picViews.add(iv_circle_pic_fourth);
		// 星标
		ImageView iYellowStar = (ImageView) headerView.findViewById(R.id.iv_yellow_star);
		// 显示好友表情
		ImageView isFriendImageView = (ImageView) headerView.findViewById(R.id.top_is_friend);
		// ************** listeners ********************
		share.setOnClickListener(new CircleDetailBundleClickListener(this, vialMsgData));
		// 帖子图片
		ImageView ivPhoto = (ImageView) headerView.findViewById(R.id.photo);
		// 用户年级
		TextView tvUserGrade = (TextView) headerView.findViewById(R.id.user_grade);
		// 用户学校
		TextView tvUserSchool = (TextView) headerView.findViewById(R.id.user_school);
		// 投票点击更多
		TextView tvVoteItemAll = (TextView) headerView.findViewById(R.id.all);
		// 帖子发布时间
		TextView tvPostTime = (TextView) headerView.findViewById(R.id.post_time_content);
		String time = DateUtils.formatTime(model.postCreateTime, this);
		tvPostTime.setText(time);
		TextView up_count = (TextView) headerView.findViewById(R.id.up_count);
		// Kept so toggleSupport can update the count without another lookup.
		upCountView = up_count;
		// 点赞、取消点赞监听
		LinearLayout lovell = (LinearLayout) headerView.findViewById(R.id.love);
		lovell.setOnClickListener(new CircleDetailSupportClickListener(this, model));
		// 评论个数
		LinearLayout commentll = (LinearLayout) headerView.findViewById(R.id.comment_ll);
		commentll.setOnClickListener(new CircleDetailRetryClickListener(this));
		// 帖子标题
		if (!TextUtils.isEmpty(model.title)) {
			title.setText(model.title);
		} else {
			title.setVisibility(View.GONE);
		}
		// 点赞个数
		if (model.postUpCount == 0) {
			up_count.setVisibility(View.GONE);
		} else {
			up_count.setVisibility(View.VISIBLE);
			up_count.setText(String.valueOf(model.postUpCount));
		}
		TextView comment_count = (TextView) headerView.findViewById(R.id.comment_content);
		// 帖子详细内容
		if (TextUtils.isEmpty(model.postContent)) {
			content.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.VISIBLE);
		}
		// 评论个数
		if (model.postCommentCount == 0) {
			comment_count.setVisibility(View.GONE);
		} else {
			comment_count.setVisibility(View.VISIBLE);
			comment_count.setText(String.valueOf(model.postCommentCount));
		}
		// 性别
		ImageView iv_user_gender = (ImageView) headerView.findViewById(R.id.gender);
		// Gender code 2 picks the girl drawables and 1 the boy drawables; any other value hides
		// the gender icon.
		if (model.userGender == 2) {
			iv_user_gender.setImageResource(R.drawable.girl);
			ivPhoto.setBackgroundResource(R.drawable.ic_girl);
			iv_user_gender.setVisibility(View.VISIBLE);
		} else if (model.userGender == 1) {
			iv_user_gender.setImageResource(R.drawable.boy);
			ivPhoto.setBackgroundResource(R.drawable.ic_boy);
			iv_user_gender.setVisibility(View.VISIBLE);
		} else {
			iv_user_gender.setImageResource(R.drawable.boy);
			iv_user_gender.setVisibility(View.GONE);
		}
		// 好友标识
		if (isFriendImageView != null) {
			// Only the exact string "true" shows the friend marker.
			if (model.is_friend != null && model.is_friend.equals("true")) {
				isFriendImageView.setVisibility(View.VISIBLE);
			} else {
				isFriendImageView.setVisibility(View.GONE);
			}
		}
		if (iYellowStar != null) {
			// Only topType 5 shows the star.
			if (model.topType == 5) {
				iYellowStar.setVisibility(View.VISIBLE);
			} else {
				iYellowStar.setVisibility(View.GONE);
			}
		}

		String currentUserId = AppPrefs.getUserId(CircleDetailActivity.this);
		String postUserId = model.userId;
		// The delete icon is shown and wired only when the signed-in user wrote the post.
		if (currentUserId != null && postUserId != null && currentUserId.equals(postUserId)) {
			// 执行删除帖子的操作
			ivDeletePost.setVisibility(View.VISIBLE);
			ivDeletePost.setOnClickListener(new CircleDetailPostDeleteClickListener(this, model));
		} else {
			ivDeletePost.setVisibility(View.GONE);
		}

		userName.setText(model.userName);
		grade.setText(model.userGrade);

		circle_main.setOnClickListener(new CircleDetailToggleClickListener(this));
		// Without an avatar URL a gender-based placeholder is used, gray for unknown gender.
		if (TextUtils.isEmpty(model.userAvatar)) {
			if (model.userGender == 2) {
				avatar.setImageResource(R.drawable.ic_girl);
			} else if (model.userGender == 1) {
				avatar.setImageResource(R.drawable.ic_boy);
			} else {
				avatar.setImageResource(R.drawable.ic_gray);
			}
		} else {
			ImageLoader.getInstance().displayImage(model.userAvatar, avatar, EDUApplication.avatarOptions, null);
		}
		// 处理服务器端的图片集
		String imageUrls = model.imageUrls;
		final ArrayList<String> circlePicList = new ArrayList<String>();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(imageUrls);
		// imageUrls is taken as a bracketed list: the first and last characters are dropped and
		// the rest is split on ", ". E.g. "[a, b]" becomes "a, b", then ["a", "b"]. The null check
		// is needed because StringBuffer.append(null) writes "null", which is longer than 2; an
		// input of length 2 or less, such as "[]", yields an empty list.
		if (stringBuffer.length() > 2 && imageUrls != null && imageUrls.length() > 2) {
			String s = stringBuffer.deleteCharAt(imageUrls.length() - 1).deleteCharAt(0).toString();// 截取所有的图片地址
			String[] circleImages = s.split(", ");
			for (int i = 0; i < circleImages.length; i++) {
				String imageUrl = circleImages[i].trim();
				circlePicList.add(imageUrl);
			}
		}
		// 当服务器端的帖子图片超过一张
		if (circlePicList.size() > 1) {
			ivPhoto.setVisibility(View.GONE);
			ll_circle_pic_list.setVisibility(View.VISIBLE);
			int picSize = circlePicList.size();
			for (int i = 0; i < 4; i++) {
				ImageView iv = picViews.get(i);
				if (i < picSize) {
					iv.setVisibility(View.VISIBLE);
					String imageUrl = circlePicList.get(i);
					ToastUtil.displayImage(imageUrl, iv, EDUApplication.imageOptions);
					iv.setOnClickListener(new CircleDetailNoticeClickListener(this, imageUrl));
				} else {
					iv.setVisibility(View.INVISIBLE);
				}
			}
		} else if (circlePicList.size() == 1 || !TextUtils.isEmpty((model.postPic))) {
			ll_circle_pic_list.setVisibility(View.GONE);
			ivPhoto.setVisibility(View.VISIBLE);
			String imageUrl = "";
			if (circlePicList.size() == 1) {
				imageUrl = circlePicList.get(0);
			} else if (!TextUtils.isEmpty(model.postPic)) {
				imageUrl = model.postPic;
			}
			ToastUtil.displayImage(imageUrl, ivPhoto, EDUApplication.imageOptions);
			ivPhoto.setOnClickListener(new CircleDetailMessageClickListener(this, imageUrl));
		} else {
			ivPhoto.setVisibility(View.GONE);
			ll_circle_pic_list.setVisibility(View.GONE);
		}
		// 用户的学校
		if (model.userSchool != null && model.userSchool != "") {
			tvUserSchool.setText((model.userSchool));
		} else {
			tvUserSchool.setText("");
		}
		// 用户的年级
		if (model.userGrade != null && model.userGrade != "") {
			tvUserGrade.setText(model.userGrade);
		} else {
			tvUserGrade.setText("");
		}
		tvPostTime.setText(DateUtils.formatTime(model.postCreateTime, this));
		up_count.setText(String.valueOf(model.postUpCount));
		content.setText(model.postContent);
		// Matches toggleSupport: isSupport 0 shows the selected heart.
		if (model.isSupport == 0) {
			iup.setImageResource(R.drawable.heart_select_style);
		} else {
			iup.setImageResource(R.drawable.heart_unselect_style);
		}
		// 隐藏投票的“全部”
		tvVoteItemAll.setVisibility(View.GONE);
		ListView listView = pullRefreshListView.getRefreshableView();
		// Everything bound above becomes visible only through this empty view.
		listView.setEmptyView(headerView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * initLoader reuses an existing loader with the same id, so a recreated activity gets the last
	 * Cursor again instead of starting a new load.
	 */
	final void initRepliesLoader() {
		// 初始化Loader ID为5 每一个Loader都拥有一个不同的Id
		getSupportLoaderManager().initLoader(5, null, this);
	}

	private CircleDetailCallback adapterListener;
	TextView upCountView;

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The Cursor is scoped to the current post id.
		return new CircleLoader(this.getApplicationContext(), 4, circleModel.postId) ;
	}

	@Override
	public void onLoadFinished(Loader loader, Object object) {
		// Each finished load builds a new adapter instead of swapping the cursor, so the listener
		// and circleModel are attached again every time.
		Cursor c = (Cursor) object;
		detailAdapter = new CircleDetailAdapter(this, c, CircleLoader.projection, viewIds, circleModel);
		detailAdapter.setListener(adapterListener);
		pullRefreshListView.setAdapter(detailAdapter);
	}

	/**
	 * Six view ids, matched by position to the columns in CircleLoader.projection.
	 */
	private int viewIds[] = new int[] { R.id.avatar, R.id.name, R.id.grade, R.id.content, R.id.photo, R.id.post_time_content };

	@Override
	public void onLoaderReset(Loader loader) {
		// Assumes onLoadFinished has already created the adapter.
		detailAdapter.swapCursor(null);
	}

	/**
	 * 列表项的点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 获取被点击项对应的Cursor数据
		Cursor cursor = (Cursor) detailAdapter.getItem(position - 1);
		// 当前用户的Id
		String currentUserId = AppPrefs.getUserId(CircleDetailActivity.this);
		if (cursor != null && !cursor.isClosed()) {
			// 被点击的评论的用户Id
			String userId = cursor.getString(cursor.getColumnIndex("userId"));
			// 被点击的评论的Id
			String commentId = cursor.getString(cursor.getColumnIndex("postId"));
			// 被点击的评论的用户名
			String commentUserName = cursor.getString(cursor.getColumnIndex("userName"));
			// With either id missing, the click is only logged.
			if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(userId)) {
				Logger.warn("CircleDetailActivity", "userId null");
			} else {// 删除自己的评论
				// A tap on one's own reply offers deletion; a tap on anyone else's starts a reply
				// to it.
				if (userId.equals(currentUserId)) {
					// 弹出一个对话框，如果同意那么就删除评论
					CircleDetailDeleteConfirmListener deleteListener = new CircleDetailDeleteConfirmListener(this, commentId);
					ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.cancel),
						getResources().getString(R.string.delete),
						getResources().getString(R.string.alert_delete), deleteListener);
					dialog.show();
					ToastUtil.hideKeyboard(this, pullRefreshListView.getRefreshableView());
				} else {// 对别人的评论进行回复
					// 对回复的内容传递进入回复框
					replyPost.reply_id = commentId;
					replyPrefix = commentUserName + ": ";
					inputView.setReplyPrefix(replyPrefix);
					showInput();
				}

			}
		}
	}

	public final void showInput() {
		// Only opens the keyboard on the input; the prefix was already set on the input view.
		ToastUtil.showKeyboard(this, inputView.editText);
	}

	public final void refreshList() {
		// Despite its name it only hides the keyboard.
		ToastUtil.hideKeyboard(this, pullRefreshListView.getRefreshableView());
	}

	@Override
	public final void onResult(Object model) {
		// Each branch handles one result type; any other type is ignored.
		if (model instanceof CreateReplyModel) {
			// 发表评论
			replyPending = true;
			loadTopicList(circleModel.postId, true, 0);
			updateCommentCount(CircleDao.adjustCount(this, circleModel.postId, "postCommentCount", false));
			// Clears the saved prefix and reply keys, so a reopened page does not restore an old
			// reply target.
			resetReply();
		} else if (model instanceof DeleteReplyModel) {// 删除评论
			// 删除评论，当前的List 应该减一个
			DeleteReplyModel replyModel = (DeleteReplyModel) model;
			// The flag value true is used here and false for a new reply.
			updateCommentCount(CircleDao.adjustCount(this, circleModel.postId, "postCommentCount", true));
			// 从数据库删除该评论
			CircleDao.deleteByPostId(this, replyModel.topicId);
			// Updates the empty-view state on the UI thread after the row is removed.
			runOnUiThread(new CircleDetailEmptyViewUpdater(this));
			ToastUtil.show(this.context, "");
		} else if (model instanceof DeletePostModel) {// 删除帖子，整体详情页就结束了
			DeletePostModel deleteModel = (DeletePostModel) model;
			CircleDao.deleteByPostId(this, deleteModel.topicId);
			// The post is gone, so the page closes after removing its row.
			finish();
			ToastUtil.show(this.context, "");
		} else if (model instanceof TopicListModel) {
			// Cleared before the status check, so a load that returns a nonzero status does not
			// block later loads.
			isRequesting = false;
			pullRefreshListView.onRefreshComplete();
			TopicListModel topicListModel = (TopicListModel) model;
			if (topicListModel.status != 0) {
				ToastUtil.show(this.context, topicListModel.msg);
			} else {
				runOnUiThread(new CircleDetailRepliesEmptyUpdater(this, topicListModel));
				// Runs only after a reply was just sent, then resets the flag so later page loads
				// keep their scroll position.
				if (replyPending) {// 新评论在顶部
					pullRefreshListView.getRefreshableView().setSelection(0);
					replyPending = false;
					Logger.debug("", "" + detailAdapter.getCount());
				}
			}
		}
	}

	/**
	 * Notifies the adapter, hides the keyboard, clears the input and reply target, and stores the
	 * new count in circleModel.
	 */
	private void updateCommentCount(int count) {
		detailAdapter.notifyDataSetChanged();
		ToastUtil.hideKeyboard(this, pullRefreshListView);
		replyPost = new Post();
		inputView.onSendResult(true);
		replyPost.reply_id = null;
		circleModel.postCommentCount = count;
	}

	/**
	 * Unlike updateCommentCount, leaves reply_id as "" rather than null and also removes both
	 * per-post keys from AppPrefs.
	 */
	public final void resetReply() {
		inputView.onSendResult(true);
		AppPrefs.removeKey(this, getReplyCacheKey());
		AppPrefs.removeKey(this, getPrefixCacheKey());
		replyPrefix = "";
		replyPost = new Post();
		replyPost.reply_id = "";
	}

	/**
	 * 发送回复
	 */
	@Override
	public final void sendReply() {
		CircleApi api = new CircleApi(this);
		api.setListener(this);
		// 要发布内容被回复的贴子的Id
		replyPost._id = circleModel.postId;
		// 回复内容
		replyPost.content = inputView.content;
		replyPost.image_url = inputView.imageUrl;
		if (TextUtils.isEmpty(replyPrefix)) {
			// An empty in-memory prefix falls back to the one saveAndFinish stored for this post.
			replyPrefix = AppPrefs.loadString(this, getPrefixCacheKey());
		}
		replyPrefix = replyPrefix.trim();
		if (!TextUtils.isEmpty(replyPrefix) && replyPost.content.startsWith(replyPrefix)) {
			if (replyPost.reply_id == null || "" == replyPost.reply_id) {
				replyPost.reply_id = AppPrefs.loadString(this, getReplyCacheKey());
			}
		} else {
			replyPost.reply_id = "";
		}
		api.createReply(replyPost);
	}

	private String getReplyCacheKey() {
		// Keys are per post id, so drafts for different posts do not overwrite each other;
		// saveAndFinish writes them, sendReply reads them and resetReply removes them.
		return "CacheKey_ReplyId" + circleModel.postId;
	}

	private String getPrefixCacheKey() {
		return "CacheKey_PrefixComment" + circleModel.postId;
	}

	// 记录是否正在刷新列表
	private boolean isRequesting = false;

	@Override
	public final void onError(Object object) {
		// Only reply-list failures are handled; other failed calls leave the UI unchanged.
		if (object instanceof TopicListModel) {
			isRequesting = false;
			pullRefreshListView.onRefreshComplete();
			TopicListModel topicListModel = (TopicListModel) object;
			ToastUtil.show(this.context, topicListModel.msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The input view sees every result first, for example image picks for a reply.
		inputView.handleActivityResult(requestCode, resultCode, data);
		String text = "这个帖子超级赞，快来感受下！" + shareUrl;
		// The pending-share flag is cleared after one use, so only the next result goes to the
		// share helper.
		if (AppFlags.pendingShare) {
			// 社会化分享
			ShareHelper.getInstance(context).onActivityResult(requestCode, resultCode, data, text);
			AppFlags.pendingShare = false;
		}
		// Request code 90 is handled as a contact pick whose phone number is used to send the
		// share text by SMS.
		if (requestCode == 90) {
			String mobileNumber = null;
			if (resultCode == RESULT_OK) {
				// Get the URI and query the content provider for the phone number
				Uri contactUri = data.getData();
				Cursor cursor = managedQuery(contactUri, null, null, null, null);
				// If the cursor returned is valid, get the phone number
				if (cursor.moveToFirst()) {
					int hasPhoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
					String hasPhone = cursor.getString(hasPhoneColumn);
					// The contact is treated as having a phone number only when the column holds
					// "1".
					boolean isPhoneNumber = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");
					if (isPhoneNumber) {
						String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
						Cursor phones = getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
						// With several numbers, the last one read is used.
						while (phones.moveToNext()) {
							int numberFieldColumnIndex = phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
							mobileNumber = phones.getString(numberFieldColumnIndex);
						}
						phones.close();

					}
				}
			}

			// Without a number, for example on a cancelled pick, nothing is sent.
			if (mobileNumber != null) {

				try {
					Intent broadcastIntent = new Intent();

					Uri smsUri = Uri.parse("smsto:" + mobileNumber);
					broadcastIntent.setData(smsUri);
					broadcastIntent.putExtra("sms_body", text);
					startActivity(broadcastIntent);
				} catch (Exception e) {
					// A failed SMS launch is reported to analytics and shown as a toast instead of
					// being thrown.
					MobclickAgent.reportError(context, "CircleDetailActivity share by sms not success");
					ToastUtil.show(context, "");
				}

			}

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		// Back and the left title button both save the reply draft state before closing.
		saveAndFinish();
	}

	protected final void showShareDialog(Bundle data) {
		String imageUrl = data.getString("image_url");
		String content = data.getString("content");
		// Stored in the static field so the SMS share text built in onActivityResult can include
		// it.
		shareUrl = "http://webapi.share.example:3000/api/share_topic/" + data.getString("topic_id");
		// Missing image or content become empty strings before reaching the dialog.
		imageUrl = TextUtils.isEmpty(imageUrl) ? "" : imageUrl;
		content = TextUtils.isEmpty(content) ? "" : content;

		ShareDialog dialog = new ShareDialog(this, "", 3, content, imageUrl, shareUrl);
		dialog.show();
		dialog.resetTitle();
	}

	/**
	 * Static, so it is shared by every instance and keeps the last value set by showShareDialog.
	 */
	public static String shareUrl;

	@Override
	public void onLeftClicked() {
		saveAndFinish();
	}

	private void saveAndFinish() {
		if (inputView != null) {
			// Released first; the input view may not exist if the page came from a notification.
			inputView.release();
		}
		// The reply id and prefix are saved even when empty, so the next visit to this post
		// restores exactly the current state.
		AppPrefs.saveString(this, getReplyCacheKey(), replyPost.reply_id);
		AppPrefs.saveString(this, getPrefixCacheKey(), replyPrefix);
		finish();
	}

}

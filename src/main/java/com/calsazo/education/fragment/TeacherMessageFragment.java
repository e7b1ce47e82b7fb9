/*
 * Shows a teacher's message board, either the top-level messages or the replies under one message,
 * with an input bar for posting. initData reads the arguments, picks mode 0 or 1 by whether a
 * parent id was given, builds the pager and input view, and asks for the first page. Responses
 * come back to onResult as model objects whose class tells what they hold. First pages replace the
 * list, next pages are put in front of it, and a successful post reloads the first page and posts
 * an event. A page of ten or more entries shows the hint that more can be loaded.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.adapter.MessageListAdapter;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.MessageAddFailedModel;
import com.calsazo.education.model.MessageAddModel;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.MessageListFristPage;
import com.calsazo.education.model.MessageListNextPage;
import com.calsazo.education.model.MessageReplyListFristPage;
import com.calsazo.education.model.MessageReplyListNextPage;
import com.calsazo.education.model.TeacherMessageCountEvent;
import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.InputView;
import com.calsazo.education.widget.MessageSendListener;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 老师留言的界面
 *
 */
public class TeacherMessageFragment extends FrameFragment implements ApiListener, MessageSendListener {
	PullToRefreshListView messageList;
	/**
	 * List header holding the load-more hint; hidden when a first page has no entries.
	 */
	RelativeLayout headerLayout;
	private TextView loadMoreText;
	private ImageView loadMoreIcon;

	/**
	 * Shows the hot message of a first message page; hidden in reply mode.
	 */
	private LinearLayout hotMessageLayout;
	private TextView hotUserNameText;
	private TextView hotMessageText;

	/**
	 * Shows the message being replied to; visible only in reply mode.
	 */
	private RelativeLayout originReplyLayout;
	private NoScrollListView originReplyList;

	private RelativeLayout inputBar;

	MessageListAdapter     messageAdapter = null;
	/**
	 * Read from the arguments in initData and sent with each request and post.
	 */
	String                 teacherId      = "";
	/**
	 * Empty means top-level messages (mode 0); non-empty means replies to that message (mode 1).
	 */
	String                 parentId       = "";
	/**
	 * Used only to build the reply prefix.
	 */
	private int            parentFloor    = 1;
	/**
	 * Created in initData, so requestMessages and both callbacks need initData to have run first.
	 */
	private DataPager<PullToRefreshListView> refreshHelper;
	/** 本界面的模式: 主楼留言(0)还是回复(1) */
	private int            mode           = 0;
	private InputView      inputView;

	/**
	 * 获取该老师的留言
	 * @param teacherId     老师的ID
	 * @param parentId      主楼ID (为空时表示显示主楼留言，不为空视为显示回复)
	 * @param parentFloor   该回复的主楼楼层。(parentId为空时，为此参数赋0即可)
	 */
	public static TeacherMessageFragment newInstance(String teacherId, String parentId, int parentFloor) {
		// Each key set here is read back in initData.
		TeacherMessageFragment fragment = new TeacherMessageFragment();
		Bundle args = new Bundle();
		args.putString("teacher_id", teacherId);
		args.putString("teacher_message_parent_id", parentId);
		args.putInt("teacher_message_parent_floor", parentFloor);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_message, null);
		messageList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

		headerLayout = (RelativeLayout) view.findViewById(R.id.layout_pull_to_refresh_header);
		loadMoreText = (TextView) headerLayout.findViewById(R.id.tv_get_more);
		loadMoreIcon = (ImageView) headerLayout.findViewById(R.id.iv_get_more);
		hotMessageLayout = (LinearLayout) view.findViewById(R.id.layout_teacher_hot_message);
		hotUserNameText = (TextView) hotMessageLayout.findViewById(R.id.tv_hot_message_user_name);
		hotMessageText = (TextView) hotMessageLayout.findViewById(R.id.tv_hot_message);
		originReplyLayout = (RelativeLayout) view.findViewById(R.id.layout_origin_reply);
		originReplyList = (NoScrollListView) originReplyLayout.findViewById(R.id.nsl_origin_reply);
		messageList.setOnRefreshListener(new TeacherMessageRefreshListener(this));
		messageList.setOnPullEventListener(new TeacherMessageScrollListener(this));
		messageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		inputBar = (RelativeLayout) view.findViewById(R.id.layout_input_bar);
		return view;
	}

	@Override
	protected final void initData() {
		Bundle arg = getArguments();
		if (arg != null) {
			teacherId = arg.getString("teacher_id");
			parentId = arg.getString("teacher_message_parent_id");
			parentFloor = arg.getInt("teacher_message_parent_floor");
		}
		// With no arguments or no teacher id, the activity is closed and no request is made.
		if (arg == null || TextUtils.isEmpty(teacherId)) {
			ToastUtil.show(getActivity(), "未能获取到老师信息");
			getActivity().finish();
		} else {
			// The mode picks the pager type, the string passed to InputView, and which of the
			// hot-message and origin panels is shown.
			if (TextUtils.isEmpty(parentId)) {
				mode = 0;
				refreshHelper = new DataPager<>(messageList, getActivity(), DataPager.TYPE_MESSAGE);
				refreshHelper.setState(DataPager.STATE_LOADING);
				inputView = new InputView(getActivity(), inputBar, "5", messageList, teacherId + parentId);
				inputView.setTexts("我来说两句...", "发布");
				originReplyLayout.setVisibility(View.GONE);
			} else {
				mode = 1;
				refreshHelper = new DataPager<>(messageList, getActivity(), DataPager.TYPE_REPLY);
				refreshHelper.setState(DataPager.STATE_LOADING);
				inputView = new InputView(getActivity(), inputBar, "6", messageList, teacherId + parentId);
				inputView.setTexts("我来说两句...", "发布");
				// For example, parent floor 3 makes the prefix 回复3#.
				inputView.setReplyPrefix("回复" + parentFloor + "#");
				hotMessageLayout.setVisibility(View.GONE);
				originReplyLayout.setVisibility(View.VISIBLE);
			}
			inputView.setMessageSendListener(this);
			// The first load asks for the first page with no last id and no refresh flag.
			requestMessages(true, teacherId, parentId, null, false);
		}
	}

	@Override
	public final void onRequestStart() {

	}

	/**
	 * 请求留言数据
	 * @param firstPage     是否请求第一页留言(刚进界面时为true，上拉翻页时为false)
	 * @param parentId      回复ID(是主楼留言时，此参数为null或空)
	 * @param lastMessageId 最后一条留言ID(首页时此参数为null)
	 */
	public final void requestMessages(boolean firstPage, String teacherId, String parentId, String lastMessageId,boolean isRefresh) {
		// Offline: the error state is shown and no request is sent.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
			refreshHelper.setState(DataPager.STATE_ERROR);
		} else {
			// Each request gets a new TeacherApi with this fragment as listener. The mode picks
			// the message or reply calls, and later pages pass the last message id.
			TeacherApi api = new TeacherApi(getActivity());
			api.setListener(this);
			if (mode == 0) {
				if (firstPage) {
					api.loadFirstPageTeacherMessages(teacherId,isRefresh);
				} else {
					api.loadNextPageTeacherMessages(teacherId, lastMessageId);
				}
			} else if (mode == 1) {
				if (firstPage) {
					api.loadFirstPageReplyMessages(teacherId, parentId,isRefresh);
				} else {
					api.loadNextPageReplyMessages(teacherId, parentId, lastMessageId);
				}
			}
		}
	}

	@Override
	public final void onResult(Object requestInstance) {
		// A result that arrives after detachment is reported and dropped before any view is
		// touched.
		if (getActivity() == null) {
			MobclickAgent.reportError(EDUApplication.getInstance(), "TeacherMessageFragment onSuccess getActivity() null");
			return;
		}
		messageList.onRefreshComplete();
		// Any result, even one with a failed status, puts the pager back to normal.
		refreshHelper.setState(DataPager.STATE_NORMAL);

		if (requestInstance != null) {
			if (requestInstance instanceof MessageListFristPage) {
				// 是留言
				MessageListFristPage messages = (MessageListFristPage) requestInstance;

				if (messages != null) {
					// A non-zero status only shows its message, if there is one, and the list
					// stays as it was.
					if (messages.status == 0) {
						if (messages.result != null) {
							if (messages.result.hotMessage != null) {
								// 有热门评论
								hotMessageLayout.setVisibility(View.VISIBLE);
								// Type 2 shows the teacher's name; any other type shows the
								// student's.
								if (messages.result.hotMessage.type == 2) {
									// 老师评论热门
									hotUserNameText.setText(messages.result.hotMessage.teacherName + ":");
								} else {
									// 学生评论热门
									hotUserNameText.setText(messages.result.hotMessage.studentName + ":");
								}
								hotMessageText.setText(messages.result.hotMessage.emojiContent);
								hotMessageLayout.setOnClickListener(new HotMessageClickListener(this, messages));
							} else {
								hotMessageLayout.setVisibility(View.GONE);
							}

                            // The total message count is posted on every successful first page,
                            // even when its message list is null.
                            TeacherMessageCountEvent countEvent = new TeacherMessageCountEvent(messages.result.countMessage);
                            EventBus.getDefault().post(countEvent);
							if (messages.result.messages != null) {
								// In mode 0, a first page either creates the adapter or replaces
								// all of its entries.
								if (messageAdapter == null) {
									messageAdapter = new MessageListAdapter(getActivity(), 0);
									messageAdapter.setMessages(messages.result.messages);
									messageList.setAdapter(messageAdapter);
								} else {
									messageAdapter.clearMessages();
									messageAdapter.getMessages().addAll(messages.result.messages);
									messageAdapter.notifyDataSetChanged();
								}
								// Ten or more entries means more may exist; for example, 7 entries
								// shows the text saying all content is shown.
								updateLoadMoreHint(messages.result.messages.size() >= 10);
								// After a post made from this screen, the list scrolls to the end
								// once the change is laid out.
								if (messages.isPostMessageInThisActivity) {
									messageList.post(new ScrollToEndRunnable(this));
								}
								// The header stays only when there is at least one entry; every
								// other path falls through to hiding it.
								if (messages.result.messages.size()!=0) {
                                    headerLayout.setVisibility(View.VISIBLE);
                                    return;
                                }
							}
							headerLayout.setVisibility(View.GONE);
						} else {
							headerLayout.setVisibility(View.GONE);
						}
					} else {
						if (!TextUtils.isEmpty(messages.msg)) {
							ToastUtil.show(getActivity(), messages.msg);
						}
					}
				}
			} else if (requestInstance instanceof MessageListNextPage) {
				addOlderMessages(requestInstance);
			} else if (requestInstance instanceof MessageReplyListFristPage) {
				// 是回复列表
				MessageReplyListFristPage replies = (MessageReplyListFristPage) requestInstance;

				if (replies != null) {
					// For a first page of replies, a failed status or a missing result returns
					// early and leaves the header and list as they were.
					if (replies.status != 0) {
						if (!TextUtils.isEmpty(replies.msg)) {
							ToastUtil.show(getActivity(), replies.msg);
						}
						return;
					}
					if (replies.result == null) {
						return;
					}

					// The message being replied to is shown alone in its own small list, with a
					// new adapter on each first page.
					if (replies.result.topMessage != null) {
						MessageListAdapter adapter = new MessageListAdapter(getActivity(), 1, true, false);
						ArrayList<TeacherMessageListItem> topMsgs = new ArrayList<TeacherMessageListItem>();
						topMsgs.add(replies.result.topMessage);
						adapter.setMessages(topMsgs);
						originReplyList.setAdapter(adapter);
						originReplyList.setOnTouchListener(new TeacherMessageTouchListener(this));
					}

					// With no reply list, the header is hidden and the current entries are kept.
					if (replies.result.messages == null) {
						headerLayout.setVisibility(View.GONE);
						return;
					}

					if (messageAdapter == null) {
						messageAdapter = new MessageListAdapter(getActivity(), 1);
						messageAdapter.setMessages(replies.result.messages);
						messageList.setAdapter(messageAdapter);
					} else {
						messageAdapter.clearMessages();
						messageAdapter.getMessages().addAll(replies.result.messages);
						messageAdapter.notifyDataSetChanged();
					}
					// After a post made from this screen, the list scrolls to the bottom.
					if (replies.isPostMessageInThisActivity) {
						// 是发送留言
						messageList.post(new ScrollToBottomRunnable(this));
					}
					// Same rule as for messages: ten or more replies shows that more may exist.
					updateLoadMoreHint(replies.result.messages.size() >= 10);
					if (replies.result.messages.size() != 0) {
						headerLayout.setVisibility(View.VISIBLE);
						return;
					}
				}
				headerLayout.setVisibility(View.GONE);
			} else if (requestInstance instanceof MessageReplyListNextPage) {
				addOlderReplies(requestInstance);
			} else if (requestInstance instanceof MessageAddModel) {
				// 发送留言成功 ... 刷新列表
				inputView.onSendResult(true);
				// A successful post asks for the first page again with the refresh flag set, then
				// posts a MessageAddRemoveEvent for this teacher.
				refreshMessages(true);
				MessageAddRemoveEvent marEvent = new MessageAddRemoveEvent(false, true, teacherId);
				EventBus.getDefault().post(marEvent);
			}
		}
	}

	/**
	 * Needs messageAdapter to exist already, which a first page sets up. Older entries go in front
	 * while keeping their own order: the page is walked from its end and each entry is added at
	 * the front, so a page [a,b,c] before [d] gives [a,b,c,d].
	 */
	private void addOlderMessages(Object result) {
		MessageListNextPage messages = (MessageListNextPage) result;
		if (messages != null) {
			if (messages.status == 0) {
				if (messages.result != null) {
					int size = messages.result.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							messageAdapter.getMessages().addFirst(messages.result.get(size - i - 1));
						}
						messageAdapter.notifyDataSetChanged();
					}
					// The hint is updated even for an empty page, which then shows that all
					// content is loaded.
					updateLoadMoreHint(size >= 10);
				}
			} else {
				if (!TextUtils.isEmpty(messages.msg)) {
					ToastUtil.show(getActivity(), messages.msg);
				}
			}
		}
	}

	/**
	 * Same front insertion and hint rule as addOlderMessages, applied to replies.
	 */
	private void addOlderReplies(Object result) {
		MessageReplyListNextPage replies = (MessageReplyListNextPage) result;
		if (replies != null) {
			if (replies.status == 0) {
				if (replies.result != null) {
					int size = replies.result.size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							messageAdapter.getMessages().addFirst(replies.result.get(size - i - 1));
						}
						messageAdapter.notifyDataSetChanged();
					}
					updateLoadMoreHint(size >= 10);
				}
			} else {
				if (!TextUtils.isEmpty(replies.msg)) {
					ToastUtil.show(getActivity(), replies.msg);
				}
			}
		}
	}

	@Override
	public final void onError(Object requestInstance) {
		// Any failure shows the error state; only a failed post also resets the input view.
		messageList.onRefreshComplete();
		refreshHelper.setState(DataPager.STATE_ERROR);
		if (requestInstance instanceof MessageAddFailedModel) {
			inputView.onSendResult(false);
		}
	}

	/**
	 * Shared by first and next pages; callers pass true when a page held 10 or more entries.
	 */
	private void updateLoadMoreHint(boolean isMore) {
		if (isMore) {
			loadMoreText.setText("下拉查看更多");
			loadMoreIcon.setVisibility(View.VISIBLE);
		} else {
			loadMoreText.setText("以下是全部内容");
			loadMoreIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 刷新留言列表（发送留言后）
	 * @param isAdded
	 */
	public final void refreshMessages(boolean isAdded) {
		// Always reloads the first page, passing isAdded on as the refresh flag.
		requestMessages(true, teacherId, parentId, null, isAdded);
	}

	@Override
	public final void sendMessage(String msg) {
		// parentId is passed through with the text. Success returns as MessageAddModel and failure
		// as MessageAddFailedModel in the callbacks.
		TeacherApi api = new TeacherApi(getActivity());
		api.setListener(this);
		api.addTeacherMessage(teacherId, msg, parentId);
	}
}

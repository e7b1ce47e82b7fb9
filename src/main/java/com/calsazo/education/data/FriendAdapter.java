/*
 * Adapts people lists for one of four list types chosen at construction: types 0 to 2 show
 * WhoAddItem entries and type 3 shows RankListItem ranking entries. Callers set or append the
 * lists, and getCount picks the list by type. getView binds the matching fields into a
 * FriendViewHolder and changes which controls are visible for each type. showRequestDialog sends a
 * request id through a FriendRequest. A ReceiveFriendRequestModel result then opens
 * PublishDynamicCommonActivity for the row at lastPosition.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.education.PublishDynamicCommonActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.FriendRequest;
import com.calsazo.education.helper.AvatarUtils;
import com.calsazo.education.helper.TimeUtils2;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.model.WhoAddItem;

import java.util.ArrayList;
import java.util.Date;

public final class FriendAdapter extends BaseAdapter implements ApiListener {

	private Context context;
	private ArrayList<WhoAddItem> whoAddItems;
	private ArrayList<RankListItem> rankItems;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction; a value outside 0 to 3 gives a count of zero and binds nothing.
	 */
	private int listType;
	/**
	 * Overwritten by each bound row and by onResult, so it holds the last row touched.
	 */
	private String userId;
	private FriendRequest friendRequest;

	public FriendAdapter(Context context, int type) {
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listType = type;
	}

	public void setWhoAddItems(ArrayList<WhoAddItem> items) {
		// Stores the caller's list itself, so later clear or append calls change that same list.
		this.whoAddItems = items;
	}

	public void clearWhoAddItems() {
		// Empties the list in place; a null or already empty list is left alone.
		if (null != whoAddItems && 0 != whoAddItems.size()) {
			whoAddItems.clear();
		}
	}

	public void setRankItems(ArrayList<RankListItem> rankItems) {
		this.rankItems = rankItems;
	}

	/**
	 * Appends into the current list, which may be a list the caller passed earlier; with no list
	 * yet, the given list is adopted as it is.
	 */
	public void addRankItems(ArrayList<RankListItem> items) {
		if (null != rankItems) {
			rankItems.addAll(items);
		}else {
			rankItems = items;
		}
	}

	public ArrayList<RankListItem> getRankItems() {
		return rankItems;
	}

	public void addWhoAddItems(ArrayList<WhoAddItem> items) {
		if (null != whoAddItems) {
			whoAddItems.addAll(items);
		}else {
			whoAddItems = items;
		}
	}

	public ArrayList<WhoAddItem> getWhoAddItems() {
		return whoAddItems;
	}

	@Override
	public int getCount() {
		int count = 0;
		// Types 0, 1 and 2 all count whoAddItems, and type 3 counts rankItems; a null list or an
		// unknown type counts zero.
		switch (listType) {
		case 0:
			if (null != whoAddItems)
				count = whoAddItems.size();
			break;
		case 1:
			if (null != whoAddItems)
				count = whoAddItems.size();
			break;
		case 2:
			if (null != whoAddItems)
				count = whoAddItems.size();
			break;
		case 3:
			//排行
			if (null != rankItems)
				count = rankItems.size();
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void showRequestDialog(String request_id) {
		// Created once on first use with this adapter as its listener, then reused for later
		// requests.
		if (friendRequest == null) {
			friendRequest = new FriendRequest(context, 0);
			friendRequest.setListener(this);
		}
		friendRequest.acceptRequest(request_id);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String name = "";
		String schoolGrade = "";
		String friendAmount = "";
		String supportAmount = "";
		String isFriend = "";
		String gender = "";
		String photoUrl = "";

		// Inflated only when no view is recycled, so each bind below must set every visibility it
		// relies on, because the view may still carry another row's state.
		if (null == view) {
			view = inflater.inflate(R.layout.find_friend_item, null);
			FriendViewHolder holder = new FriendViewHolder(this);
			view.setTag(holder);
			holder.otherLayout = (RelativeLayout) view.findViewById(R.id.other_layout);
			holder.bodyLayout = (RelativeLayout) view.findViewById(R.id.body_layout);
			holder.photo = (ImageView) view.findViewById(R.id.photo);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.gender = (ImageView) view.findViewById(R.id.gender);
			holder.schoolGrade = (TextView) view.findViewById(R.id.school_grade);
			holder.supportAmount = (TextView) view.findViewById(R.id.support_amount);
			holder.friendAmount = (TextView) view.findViewById(R.id.friend_amount);
			holder.supportAmount = (TextView) view.findViewById(R.id.support_amount);
			holder.inviteTime = (TextView) view.findViewById(R.id.invide_time);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			holder.accept = (TextView) view.findViewById(R.id.accept);
			holder.isFriend = (ImageView) view.findViewById(R.id.is_friend);
			holder.verticalLine = view.findViewById(R.id.vertical_line);
			holder.exerciseAmount = (TextView) view.findViewById(R.id.exercise_amount);
			holder.followTeacherAmount = (TextView) view.findViewById(R.id.follow_teacher_amount);
			holder.postAmount = (TextView) view.findViewById(R.id.post_amount);
		}

		FriendViewHolder holder = (FriendViewHolder) view.getTag();

		holder.bodyLayout.setVisibility(View.VISIBLE);

		switch (listType) {
		case 0:
		case 1:
		case 2:
			if (null != whoAddItems) {
				holder.otherLayout.setVisibility(View.GONE);
				WhoAddItem item = whoAddItems.get(position);
				// A row missing its user info or counts is not rebound and keeps what the recycled
				// view showed.
				if (null != item && null !=	item.user_info && null != item.user_count) {
					name = item.user_info.loginname;
					String school = item.user_info.edu_school;
					String grade = item.user_info.edu_grade;
					gender = item.user_info.gender;
					friendAmount = item.user_count.friends_count;
					supportAmount = item.user_count.supports_count;
					photoUrl = item.user_info.profile_image_url;
					isFriend = item.user_info.is_friend;
					userId = item.user_info.user_id;
					// The friend badge shows only for the exact string "true"; null, empty or any
					// other value hides it.
					if (!StringUtils2.isEmpty(isFriend)) {
						if ("true".equals(isFriend)) {
							holder.isFriend.setVisibility(View.VISIBLE);
						}else {
							holder.isFriend.setVisibility(View.GONE);
						}
					}else {
						holder.isFriend.setVisibility(View.GONE);
					}
					// Gender "1" or "2" picks the boy or girl icon and photo background; any other
					// value hides the icon and uses a gray background.
					if ("1".equals(gender)) {
						//男1
						holder.gender.setVisibility(View.VISIBLE);
						holder.gender.setBackgroundResource(R.drawable.boy);
						holder.photo.setBackgroundResource(R.drawable.ic_boy);
					}else if ("2".equals(gender)) {
						//女2
						holder.gender.setVisibility(View.VISIBLE);
						holder.gender.setBackgroundResource(R.drawable.girl);
						holder.photo.setBackgroundResource(R.drawable.ic_girl);
					}else {
						//未知
						holder.gender.setVisibility(View.GONE);
						holder.photo.setBackgroundResource(R.drawable.ic_gray);
					}
					holder.name.setText(name);
					// A missing school or grade falls back to an unknown label before the two are
					// joined with a space.
					if (StringUtils2.isEmpty(school)) {
						school = "未知学校";
					}
					if (StringUtils2.isEmpty(grade)) {
						grade = "未知年级";
					}
					schoolGrade = school + " " + grade;
					holder.schoolGrade.setText(schoolGrade);
					holder.friendAmount.setText(context.getString(R.string.friend_amount, friendAmount));
					holder.supportAmount.setText(context.getString(R.string.support_amount, supportAmount));
					String time = "";
					String request_id = "";
					// Only type 0 fills the request time and id and styles the accept control;
					// type 1 hides accept, and type 2 hides both accept and invite time.
					switch (listType) {
					case 0:
						time = item.request_detail.time;
						holder.accept.setVisibility(View.VISIBLE);
						ColorStateList acceptColor = context.getResources().getColorStateList(R.color.selector_yellow_default_white_pressed);
						holder.accept.setTextColor(acceptColor);
						holder.accept.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
						request_id = item.request_detail.request_id;
						break;
					case 1:
						holder.accept.setVisibility(View.GONE);
						break;
					case 2:
						holder.accept.setVisibility(View.GONE);
						holder.inviteTime.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					// The time is parsed as a long before TimeUtils2 formats it; a non-numeric
					// value throws NumberFormatException.
					if (!StringUtils2.isEmpty(time)) {
						holder.inviteTime.setText(TimeUtils2.formatDate(Long.parseLong(time)));
					}

					// The default avatar passed to the loader is chosen from the gender.
					ImageLoader.getInstance().displayImage(photoUrl, holder.photo, AvatarUtils.getDefaultAvatar(gender), null);
					// Captures this row's request id and position; request_id stays empty for
					// types 1 and 2.
					holder.accept.setOnClickListener(new AcceptClickListener(this, request_id, position));
				}
			}
			break;
		case 3:
			//排行
			if (null != rankItems) {
				RankListItem item = rankItems.get(position);
				holder.otherLayout.setVisibility(View.VISIBLE);
				if (null != item) {
					name = item.loginname;
					friendAmount = item.friends_count;
					supportAmount = item.supports_count;
					photoUrl = item.profile_image_url;
					isFriend = item.is_friend;
					gender = item.gender;
					String school = item.edu_school;
					String grade = item.edu_grade;
					String exerciseAmount = item.buy_exersize_count;
					String followTeacherAmount = item.follow_count;
					String postAmount = item.enter_topic_count;
					if (!StringUtils2.isEmpty(isFriend)) {
						if ("true".equals(isFriend)) {
							holder.isFriend.setVisibility(View.VISIBLE);
						}else {
							holder.isFriend.setVisibility(View.GONE);
						}
					}else {
						holder.isFriend.setVisibility(View.GONE);
					}
					// The extra counts line is hidden only when all three counts are exactly "0";
					// for example, "0", "0" and "3" keep it visible.
					if ("0".equals(exerciseAmount) && "0".equals(followTeacherAmount) && "0".equals(postAmount)) {
						holder.otherLayout.setVisibility(View.GONE);
					}else {
						holder.otherLayout.setVisibility(View.VISIBLE);

						holder.exerciseAmount.setText(context.getString(R.string.exercise_buy_amount, exerciseAmount));
						holder.followTeacherAmount.setText(context.getString(R.string.follow_teacher_amount, followTeacherAmount));
						holder.postAmount.setText(context.getString(R.string.post_amount, postAmount));
					}

					// Rank rows never show the divider, accept control, distance or invite time.
					holder.verticalLine.setVisibility(View.GONE);
					holder.accept.setVisibility(View.GONE);
					holder.distance.setVisibility(View.GONE);
					holder.inviteTime.setVisibility(View.GONE);

					// Unlike the other types, this sets only the gender icon and leaves the photo
					// background as it is.
					if ("1".equals(gender)) {
						//男1
						holder.gender.setVisibility(View.VISIBLE);
						holder.gender.setBackgroundResource(R.drawable.boy);
					}else if ("2".equals(gender)) {
						//女2
						holder.gender.setVisibility(View.VISIBLE);
						holder.gender.setBackgroundResource(R.drawable.girl);
					}else {
						//未知
						holder.gender.setVisibility(View.GONE);
					}
					holder.name.setText(name);
					if (StringUtils2.isEmpty(school)) {
						school = "未知学校";
					}
					if (StringUtils2.isEmpty(grade)) {
						grade = "未知年级";
					}
					schoolGrade = school + " " + grade;
					holder.schoolGrade.setText(schoolGrade);
					holder.friendAmount.setText(context.getString(R.string.friend_amount, friendAmount));
					holder.supportAmount.setText(context.getString(R.string.support_amount, supportAmount));

					ImageLoader.getInstance().displayImage(photoUrl, holder.photo, AvatarUtils.getDefaultAvatar(gender), null);
					// Accept is hidden in rank rows, and this listener is bound with an empty id.
					holder.accept.setOnClickListener(new AcceptRankClickListener(this, ""));
				}
			}
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public void onResult(Object result) {
		// Only a ReceiveFriendRequestModel result is acted on; other results are ignored.
		if (result instanceof ReceiveFriendRequestModel) {
			// lastPosition is the accepted row, set by its AcceptClickListener.
			userId = whoAddItems.get(lastPosition).user_info.user_id;
			PublishDynamicCommonActivity.start(context, 54, userId);
		}
	}

	@Override
	public void onError(Object exception) {
	}

	/**
	 * Package-private so a listener in this package can write it; it holds 0 until a listener sets
	 * it.
	 */
	int lastPosition;
}

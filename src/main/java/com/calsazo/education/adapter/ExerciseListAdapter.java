/*
 * Backs a list in which three fixed header rows come before the exercise rows. Row 0 shows the
 * topic count and latest topic from the FriendDetailModel, row 1 the follow count, and row 2 the
 * countData string given at construction. Rows from 3 on read bookItems or exerciseItems at
 * position minus 3, and a book item wins over an exercise item for name, price, id and paid flag.
 * All rows share one layout and one ExerciseViewHolder, and getView shows only the section for the
 * position. Buy buttons get an ExerciseBuyClickListener that carries the row's models into the
 * purchase flow.
 */
package com.calsazo.education.adapter;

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

import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.model.ExerciseItem;
import com.calsazo.education.model.FriendDetailModel;

import java.util.ArrayList;

public final class ExerciseListAdapter extends BaseAdapter {
	/**
	 * When set, an entry here is preferred over the exercise item at the same index for a row's
	 * name, price, id and paid flag.
	 */
	private ArrayList<BdExerciseBookItem> bookItems;
	private ArrayList<ExerciseItem> exerciseItems;

	private FriendDetailModel detailModel;
	private LayoutInflater inflater = null;
	Context				context;
	// 是否是会员
	boolean isMember = false;
	/**
	 * Shown as text in row 2 and compared with "0" to hide the arrow; it is never parsed as a
	 * number.
	 */
	private String countData;

	public ExerciseListAdapter(Context context, String countData) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Membership is read once, here, so rows keep showing the status found at construction.
		isMember = AppUtils.isTeacher(this.context);
		this.countData = countData;
	}

	public final void setFriendDetail(FriendDetailModel detailModel) {
		this.detailModel = detailModel;
	}


	/**
	 * Replaces the list by reference without calling notifyDataSetChanged, so the caller has to
	 * notify before the change shows.
	 */
	public final void setExerciseItems(ArrayList<ExerciseItem> exerciseItems) {
		this.exerciseItems = exerciseItems;
	}

	/**
	 * When no list is held yet, the given list itself becomes the adapter's list, so later appends
	 * also grow the caller's list. Passing null while a list is held makes addAll throw
	 * NullPointerException. This method does not notify the list either.
	 */
	public final void appendExerciseItems(ArrayList<ExerciseItem> exerciseItems) {
		if (this.exerciseItems == null) {
			this.exerciseItems = exerciseItems;
		}else {
			this.exerciseItems.addAll(exerciseItems);
		}
	}
	
	public final ArrayList<ExerciseItem> getExerciseItems() {
		return exerciseItems;
	}

	/**
	 * The count is the size of exerciseItems if that is set, otherwise of bookItems, plus three
	 * header rows. For example, 5 exercise items give 8 rows, and neither list set gives 3.
	 */
	public final int getCount() {
		int count = 0;
		if (bookItems != null) {
			count = bookItems.size();
		}
		if (exerciseItems != null) {
			count = exerciseItems.size();
		}
		count += 3;
		return count;
	}

	public final Object getItem(int position) {
		return bookItems.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		ExerciseViewHolder holder;
		// A view and holder are built only when there is no recycled view; since every position
		// uses this layout, any recycled view fits any position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_exercise_list_item, null);
			 holder = new ExerciseViewHolder(this);
			holder.exerciseItemLayout = (RelativeLayout) convertView.findViewById(R.id.exercise_item);
			holder.goodJudgeView = (TextView) convertView.findViewById(R.id.tv_good_judge);
			holder.midJudgeView = (TextView) convertView.findViewById(R.id.tv_soso_judge);
			holder.badJudgeView = (TextView) convertView.findViewById(R.id.tv_bad_judge);
			holder.evaluateView = (TextView) convertView.findViewById(R.id.tv_evaluate);
			holder.labelIcon = (ImageView) convertView.findViewById(R.id.ic_label);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.buyButton = (TextView) convertView.findViewById(R.id.btn_buy);
			holder.exerciseNumView = (TextView) convertView.findViewById(R.id.tv_exercise_num);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			holder.visitLayout = (RelativeLayout) convertView.findViewById(R.id.visit);
			holder.postAmountView = (TextView) convertView.findViewById(R.id.post_amount);
			holder.postTitleView = (TextView) convertView.findViewById(R.id.post_title);
			holder.visitArrow = (ImageView) convertView.findViewById(R.id.visit_arrow);
			holder.newMessageIcon = (ImageView) convertView.findViewById(R.id.message_new);
			holder.followedTeacherLayout = (RelativeLayout) convertView.findViewById(R.id.followed_teacher);
			holder.teacherAmountView = (TextView) convertView.findViewById(R.id.teacher_amount);
			holder.followTeacherArrow = (ImageView) convertView.findViewById(R.id.follow_teacher_arrow);
			holder.buyExerciseLayout = (RelativeLayout) convertView.findViewById(R.id.buy_exercise);
			holder.exerciseAmountView = (TextView) convertView.findViewById(R.id.exercise_amount);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.exerciseArrow = (ImageView) convertView.findViewById(R.id.exercise_arrow);
			convertView.setTag(holder);
		}else {
			holder = (ExerciseViewHolder) convertView.getTag();
		}
		// Each case sets the visibility of all four sections, because a recycled view may still
		// show the section of the position it held before.
		switch (position) {
		case 0:
			holder.visitLayout.setVisibility(View.VISIBLE);
			holder.followedTeacherLayout.setVisibility(View.GONE);
			holder.buyExerciseLayout.setVisibility(View.GONE);
			holder.exerciseItemLayout.setVisibility(View.GONE);
			// The count and latest topic are filled only when lastTopic exists; with no detail
			// model yet, the row keeps whatever text the recycled view had.
			if (detailModel != null && detailModel.result != null && detailModel.result.lastTopic != null) {
				String topicCount = null;
				topicCount = detailModel.result.topicCount;
				holder.postAmountView.setText(topicCount + "条");
				holder.postTitleView.setText("最新：" +detailModel.result.lastTopic.content);
				// Only a count of exactly "0" hides the arrow, title and new-message icon; any
				// other string shows them.
				if ("0".equals(topicCount)) {
					holder.visitArrow.setVisibility(View.GONE);
					holder.postTitleView.setVisibility(View.GONE);
					holder.newMessageIcon.setVisibility(View.GONE);
				} else {
					holder.visitArrow.setVisibility(View.VISIBLE);
					holder.postTitleView.setVisibility(View.VISIBLE);
					holder.newMessageIcon.setVisibility(View.VISIBLE);
				}
			} else if (detailModel != null && detailModel.result != null && detailModel.result.lastTopic == null) {
				holder.visitArrow.setVisibility(View.GONE);
				holder.postTitleView.setVisibility(View.GONE);
				holder.newMessageIcon.setVisibility(View.GONE);
				holder.postAmountView.setText("0条");
			}
			break;
		case 1:
			holder.visitLayout.setVisibility(View.GONE);
			holder.followedTeacherLayout.setVisibility(View.VISIBLE);
			holder.buyExerciseLayout.setVisibility(View.GONE);
			holder.exerciseItemLayout.setVisibility(View.GONE);
			// 所有老师数据
			if (detailModel != null && detailModel.result != null) {
				String followCount = detailModel.result.followCount;
				holder.teacherAmountView.setText(followCount + "位");
				// As with the topic count, only the exact string "0" hides the arrow.
				if ("0".equals(followCount)) {
					holder.followTeacherArrow.setVisibility(View.GONE);
				}else {
					holder.followTeacherArrow.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 2:
			holder.visitLayout.setVisibility(View.GONE);
			holder.followedTeacherLayout.setVisibility(View.GONE);
			holder.buyExerciseLayout.setVisibility(View.VISIBLE);
			holder.exerciseItemLayout.setVisibility(View.GONE);
			//所有试题数据
			holder.exerciseAmountView.setText(countData + "个");
			if ("0".equals(countData)) {
				holder.exerciseArrow.setVisibility(View.GONE);
			} else {
				holder.exerciseArrow.setVisibility(View.VISIBLE);
			}
			break;
		default:
			// Header rows take positions 0 to 2, so position 3 maps to index 0 of the item lists.
			final int finalPosition = position - 3;
			holder.visitLayout.setVisibility(View.GONE);
			holder.followedTeacherLayout.setVisibility(View.GONE);
			holder.buyExerciseLayout.setVisibility(View.GONE);
			holder.exerciseItemLayout.setVisibility(View.VISIBLE);
			// Both lists are indexed at the same position, so a list with fewer entries than the
			// row count throws IndexOutOfBoundsException for the later rows.
			final BdExerciseBookItem itemB = bookItems != null? bookItems.get(finalPosition) : null;
			final boolean isBuy ;
			String name ;
			int price ;
			String exerciseId = "";
			final ExerciseItem itemE = exerciseItems != null? exerciseItems.get(finalPosition) : null;
			name = (itemB == null && itemE == null) ? "" : (itemB != null? itemB.name : itemE.name);
			// The book price is turned into a string and both prices are then parsed. An empty
			// value gives 0, and non-numeric text throws NumberFormatException.
			price = (itemB == null && itemE == null) ? 0 : (itemB != null? 
					(StringUtils2.isEmpty("" + itemB.price) ? 0 : Integer.parseInt("" + itemB.price))
					:(StringUtils2.isEmpty(itemE.price) ? 0 : Integer.parseInt(itemE.price)));
			exerciseId = (itemB!=null || itemE != null)? (itemB != null? ("" + itemB.id) : itemE.id) :"";
			// Boolean.valueOf is true only for the text "true" in any letter case, so a null or
			// other isBuy value counts as not bought.
			isBuy = Boolean.valueOf((itemB == null && itemE == null) ? "" : (itemB != null? ("" + itemB.isPay) : itemE.isBuy));
			// The bottom divider is hidden on book rows and shown on exercise rows.
			if (itemB != null) {
				holder.bottomLine.setVisibility(View.GONE);
			}else if (itemE != null) {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
			holder.titleView.setText(name);
			if (itemB != null) {
				holder.exerciseNumView.setText(String.valueOf(itemB.countAudio) + "道题");
			}
			// A bought row gets gray text, a gray background and a non-clickable button.
			if (isBuy) {
				holder.buyButton.setText("已购买");
				holder.buyButton.setTextColor(context.getResources().getColor(R.color.G3));
				holder.buyButton.setBackgroundResource(R.drawable.rect_round_corner_gray_4dp);
				holder.buyButton.setClickable(false);
			}else {
				// 好中差评
				String goodCounts = itemE.goodCounts;
				String midCounts = itemE.midCounts;
				String badCounts = itemE.badCounts;
				holder.goodJudgeView.setText(goodCounts);
				holder.midJudgeView.setText(midCounts);
				holder.badJudgeView.setText(badCounts);
				holder.buyButton.setClickable(true);
				int k = 0;
				// isFree comes from whichever model is present, book first, and 1 marks a free
				// row.
				if (itemB != null) {
					k = itemB.isFree;
				}else if (itemE != null) {
					k = itemE.isFree;
				}
				final int isFree = k;
				// Members see the price with a member-free note; others see the price, or the
				// limited-free text and a free label when isFree is 1. Prices use integer division
				// by 100, so 2550 displays as ¥25.
				if (this.isMember) {
					holder.buyButton.setText("¥"+price / 100 + "  会员免费");
				}else {
					holder.priceView.setText("¥"+price / 100);
					if(isFree==1){
						holder.buyButton.setText(R.string.exercise_book_limited_free);
						holder.priceView.setText("免费");
					}else{
						holder.buyButton.setText("¥"+price / 100 + " 购买");
					}
				}
				ColorStateList csl = context.getResources().getColorStateList(R.color.selector_btn_text_normal_b3);
				holder.buyButton.setTextColor(csl);
				holder.buyButton.setBackgroundResource(R.drawable.selector_btn_normal_b3);
				String id = itemE.id;
				// A new listener is made at each bind so it captures this row's values; the row's
				// exerciseId goes in the bookName slot, which is the name handed to the buy
				// dialog.
				holder.buyButton.setOnClickListener(new ExerciseBuyClickListener(this, id, isFree, price, exerciseId, itemB, itemE, holder));
			}
			
			break;
		}
		return convertView;
	}
}

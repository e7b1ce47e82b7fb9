/*
 * Binds exercise-book items to rows that show the teacher avatar, gender, question count, ratings
 * and a buy button. getView fills a recycled ExerciseBookViewHolder and attaches listeners for
 * each row: TeacherClickListener2 on the avatar, and ExerciseBookBuyListener on the button while
 * the book is unbought. A purchase reported through ExerciseBookBuyCallback, or markPurchased,
 * sets buyStatus on the item itself, so the next refresh draws the bought state. updateComment
 * also edits the item in place and then refreshes.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.BdExerciseBookModel;

import java.util.ArrayList;

/**
 * List of exercise books with buy buttons. isMember holds AppUtils.isTeacher. Members see a
 * free-for-members price and go to the detail page instead of buying.
 */
public final class ExerciseBookAdapter extends BaseAdapter {
  /**
   * ExerciseBookBuyListener casts this to Activity, so buy clicks need an Activity context.
   */
  Context context;
  boolean isMember = false;
  private LayoutInflater inflater = null;
  private ArrayList<BdExerciseBookModel.ExerciseBookItem> items;

  public ExerciseBookAdapter(Context context, ArrayList<BdExerciseBookModel.ExerciseBookItem> items) {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
    isMember = AppUtils.isTeacher(this.context);
    this.items = items;
  }

  public final ArrayList<BdExerciseBookModel.ExerciseBookItem> getItems() {
    // Refreshes isMember before returning the list, so a role change is picked up at the next
    // getView.
    isMember = AppUtils.isTeacher(context);
    return items;
  }

  public final int getCount() {
    // items must be non-null; the list passed to the constructor is used as is.
    return items.size();
  }

  public final Object getItem(int i) {
    // Returns the position itself, boxed, not the book.
    return i;
  }

  public final long getItemId(int i) {
    return i;
  }

  public final View getView(int i, View view, ViewGroup viewGroup) {
    final ExerciseBookViewHolder viewHolder;
    // New rows inflate the layout and look up their child views once; recycled rows reuse the
    // holder kept in the tag.
    if (view == null) {
      view = inflater.inflate(R.layout.exercise_book_item, null);
      viewHolder = new ExerciseBookViewHolder(this);
      viewHolder.avatarView = (ImageView) view.findViewById(R.id.ic_avater);
      viewHolder.buyButton = (TextView) view.findViewById(R.id.btn_buy);
      viewHolder.teacherName = (TextView) view.findViewById(R.id.tv_teachername);
      viewHolder.courseName = (TextView) view.findViewById(R.id.tv_course);
      viewHolder.countText = (TextView) view.findViewById(R.id.tv_count);
      viewHolder.evaluateText = (TextView) view.findViewById(R.id.tv_evaluate);
      viewHolder.dividerView = view.findViewById(R.id.evaluate_divdier);
      viewHolder.genderIcon = (ImageView) view.findViewById(R.id.gender);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ExerciseBookViewHolder) view.getTag();
    }
    final BdExerciseBookModel.ExerciseBookItem exerciseBookItem = items.get(i);
    ImageLoader.getInstance().displayImage(exerciseBookItem.avatarUrl, viewHolder.avatarView, EDUApplication.avatarImageOptions, null);
    // A new listener is made on every bind so it captures this row's item, not the item a recycled
    // view showed before.
    viewHolder.avatarView.setOnClickListener(new TeacherClickListener2(this, exerciseBookItem));
    viewHolder.teacherName.setText(exerciseBookItem.nickname);
    viewHolder.courseName.setText(exerciseBookItem.name);
    viewHolder.countText.setText(exerciseBookItem.countAudio + "道题");
    final int gender = exerciseBookItem.gender;
    // Gender 1 and 2 pick a matching icon and avatar background. Any other value hides the icon
    // and uses a grey background.
    if (1 == gender) {
      viewHolder.genderIcon.setImageResource(R.drawable.boy);
      viewHolder.avatarView.setBackgroundResource(R.drawable.ic_boy);
      viewHolder.genderIcon.setVisibility(View.VISIBLE);
    } else if (2 == gender) {
      viewHolder.genderIcon.setVisibility(View.VISIBLE);
      viewHolder.genderIcon.setImageResource(R.drawable.girl);
      viewHolder.avatarView.setBackgroundResource(R.drawable.ic_girl);
    } else {
      viewHolder.genderIcon.setVisibility(View.GONE);
      viewHolder.genderIcon.setImageResource(R.drawable.ic_nogender);
      viewHolder.avatarView.setBackgroundColor(0xFFE0E0E0);
    }

    // A bought book shows the student's own rating and a disabled button. An unbought book shows
    // rating counts and an active buy button.
    if (exerciseBookItem.buyStatus) {
        viewHolder.dividerView.setVisibility(View.VISIBLE);
        viewHolder.evaluateText.setVisibility(View.VISIBLE);
        if (exerciseBookItem.studentComment != null) {
            // Type 0 means not rated; types 1 to 3 put a good, middle or bad label before the
            // comment text.
            switch (exerciseBookItem.studentComment.type) {
                case 0:
                    viewHolder.evaluateText.setText("未评价");
                    break;

                case 1:
                    viewHolder.evaluateText.setText("已好评：" + exerciseBookItem.studentComment.comment);
                    break;

                case 2:
                    viewHolder.evaluateText.setText("已中评：" + exerciseBookItem.studentComment.comment);
                    break;

                case 3:
                    viewHolder.evaluateText.setText("已差评：" + exerciseBookItem.studentComment.comment);
                    break;

                default:
                    break;
            }
        } else {
            viewHolder.evaluateText.setText("未评价");
        }

        viewHolder.buyButton.setText("已购买");
        final ColorStateList colorStateList = context.getResources().getColorStateList(
                R.color.text_color_unpress);
        viewHolder.buyButton.setTextColor(colorStateList);
        viewHolder.buyButton.setBackgroundResource(R.drawable.textview_unpress);
        viewHolder.buyButton.setClickable(false);
    } else {
        int goodCounts = exerciseBookItem.goodCounts;
        int midCounts = exerciseBookItem.midCounts;
        int badCounts = exerciseBookItem.badCounts;
        // When all three counts are zero, the rating line and its divider are hidden. Otherwise
        // only the non-zero counts are listed, so counts 5, 0 and 2 give the good entry and then
        // the bad entry.
        if (goodCounts == 0 && midCounts == 0 && badCounts == 0) {
            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.evaluateText.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.evaluateText.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (goodCounts != 0) {
                sb.append(goodCounts + "好评    ");
            }
            if (midCounts != 0) {
                sb.append(midCounts + "中评    ");
            }
            if (badCounts != 0) {
                sb.append(badCounts + "差评");
            }
            viewHolder.evaluateText.setText(sb.toString());
        }

        // This undoes the setClickable(false) from a time this recycled view showed a bought book.
        viewHolder.buyButton.setClickable(true);
        if (isMember) {
            // price is in hundredths and is divided as an int, so 1250 shows as 12.
            viewHolder.buyButton.setText("¥" + (exerciseBookItem.price) / 100 +
                    "  会员免费");
        } else {
            if (exerciseBookItem.isFree == 1) {
                viewHolder.buyButton.setText(R.string.exercise_book_limited_free);
            } else {
                viewHolder.buyButton.setText("¥" + (exerciseBookItem.price) / 100 +
                        " 购买");
            }
        }
        final ColorStateList colorStateList = context.getResources().getColorStateList(
                R.color.text_color_press);
        viewHolder.buyButton.setTextColor(colorStateList);
        viewHolder.buyButton.setBackgroundResource(R.drawable.textview_style);
        viewHolder.buyButton.setOnClickListener(new ExerciseBookBuyListener(this, exerciseBookItem, viewHolder));
    }
    return view;
  }

  /**
   * Marks every item whose id equals the given one as bought and refreshes after each match; if
   * nothing matches, the list is left untouched. id must be non-null, because equals is called on
   * it.
   */
  public final void markPurchased(String id) {
    for (int i=0; i<items.size(); ++i) {
      if (id.equals(items.get(i).id)) {
        items.get(i).buyStatus = true;
        notifyDataSetChanged();
      }
    }
  }

  /**
   * Types 1 to 3 overwrite the matching item's rating type and text. Other types change nothing
   * but still trigger a refresh. The matching item's studentComment must already exist.
   */
  public final void updateComment(String id, int type, String content) {
    for (int i=0; i< items.size(); ++i) {
      if (id.equals(items.get(i).id)) {
        switch (type) {
            case 1:
                items.get(i).studentComment.type = 1;
                items.get(i).studentComment.comment = content;
                break;

            case 2:
                items.get(i).studentComment.type = 2;
                items.get(i).studentComment.comment = content;
                break;

            case 3:
                items.get(i).studentComment.type = 3;
                items.get(i).studentComment.comment = content;
                break;

            default:
                break;
        }
        notifyDataSetChanged();
      }
    }
  }
}

/*
 * Shows exercise-book items either as a compact rated row or as a priced row with rating counts
 * and a buy button, picking the layout on each call from mode and isMember. Items arrive through
 * setItems and are null until then, which getCount treats as empty. Row taps open the detail
 * screen through SubjectBookDetailListener or SubjectItemClickListener. The buy button uses
 * SubjectBuyListener, whose SubjectBuyCallback sets the same bought flag that getView reads, so
 * the row redraws as bought. updateComment edits the item in place and refreshes.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.BdExerciseBookItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Exercise-book list with three modes. Mode 2 with isMember (AppUtils.isTeacher) uses a
 * compact layout showing the student's rating. Every other case uses the priced layout with a buy
 * button.
 */
public final class SubjectBookAdapter extends BaseAdapter {
  Context context;
  boolean isMember = false;
  /**
   * mode also picks the bought flag: modes 0 and 1 read isPay and the others read isBuy.
   * SubjectBuyCallback follows the same rule.
   */
  int mode = 0;
  private LayoutInflater inflater = null;
  private ArrayList<BdExerciseBookItem> items;

  public SubjectBookAdapter(Context context, int mode) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    isMember = AppUtils.isTeacher(this.context);
    this.mode = mode;
  }

  /**
   * This does not refresh the list; call notifyDataSetChanged afterwards to redraw.
   */
  public final void setItems(final ArrayList<BdExerciseBookItem> items) {
    this.items = items;
  }

  public final ArrayList<BdExerciseBookItem> getItems() {
    // isMember is read again before the list is returned, so the next getView uses the current
    // role and may switch layouts in mode 2.
    isMember = AppUtils.isTeacher(context);
    return items;
  }

  public final int getCount() {
    return items != null ? items.size() : 0;
  }

  public final Object getItem(int i) {
    return items.get(i);
  }

  public final long getItemId(int i) {
    return i;
  }

  public final View getView(int index, View view, ViewGroup viewGroup) {
    // Both layouts share SubjectViewHolder, but each fills only its own fields.
    if (this.mode == 2 && this.isMember) {
      final SubjectViewHolder viewHolder1;
      if (view == null) {
        viewHolder1 = new SubjectViewHolder(this);
        view = inflater.inflate(R.layout.my_subject_book_item, null);
        viewHolder1.labelText = (TextView) view.findViewById(R.id.tv_lable);
        viewHolder1.countText = (TextView) view.findViewById(R.id.tv_count);
        viewHolder1.evaluateLabel = (TextView) view.findViewById(R.id.tv_evaluate);
        viewHolder1.itemContent = (RelativeLayout) view.findViewById(R.id.rl_item_content);
        view.setTag(viewHolder1);
      } else viewHolder1 = (SubjectViewHolder) view.getTag();
      BdExerciseBookItem bdExerciseBookItem = this.items.get(index);
      viewHolder1.labelText.setText(bdExerciseBookItem.name);
      viewHolder1.countText.setText(bdExerciseBookItem.countAudio + "道题");
      viewHolder1.evaluateLabel.setText("");

      int i = -1;
      // A missing comment object reads as not rated, and so does type 0. Types 1 to 3 pass the
      // comment and a good, middle or bad label to AppUtils.prependIfAbsent. Unknown types show
      // nothing.
      if (bdExerciseBookItem.studentComment != null) {
        String comment = bdExerciseBookItem.studentComment.comment;
        i = bdExerciseBookItem.studentComment.type;
        switch (i) {
            case 0:
                comment = "未评价";
                break;

            case 1:
                comment = AppUtils.prependIfAbsent(comment, "已好评");
                break;

            case 2:
                comment = AppUtils.prependIfAbsent(comment, "已中评");
                break;

            case 3:
                comment = AppUtils.prependIfAbsent(comment, "已差评");
                break;

            default:
                comment = "";
                break;
        }
        viewHolder1.evaluateLabel.setText(comment);
      } else {
          viewHolder1.evaluateLabel.setText("未评价");
      }

      // In this layout the whole row opens the detail screen, and there is no buy button.
      viewHolder1.itemContent.setOnClickListener(new SubjectBookDetailListener(this, bdExerciseBookItem));
    } else {
      final SubjectViewHolder viewHolder;
      if (view == null) {
        viewHolder = new SubjectViewHolder(this);
        view = inflater.inflate(R.layout.subject_book_item, null);
        viewHolder.evaluateView = (TextView) view.findViewById(R.id.tv_evaluate);
        viewHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.buyButton = (TextView) view.findViewById(R.id.btn_buy);
        viewHolder.itemContent = (RelativeLayout) view.findViewById(R.id.rl_item_content);
        viewHolder.priceText = (TextView) view.findViewById(R.id.tv_price);
        viewHolder.badJudgeText = (TextView) view.findViewById(R.id.tv_bad_judge);
        viewHolder.sosoJudgeText = (TextView) view.findViewById(R.id.tv_soso_judge);
        viewHolder.goodJudgeText = (TextView) view.findViewById(R.id.tv_good_judge);
        viewHolder.goodJudgeLayout = (LinearLayout) view.findViewById(R.id.layout_good_judge);
        viewHolder.sosoJudgeLayout = (LinearLayout) view.findViewById(R.id.layout_soso_judge);
        viewHolder.badJudgeLayout = (LinearLayout) view.findViewById(R.id.layout_bad_judge);
        viewHolder.bottomLine = view.findViewById(R.id.bottom_line);
        viewHolder.bottomLineShort = view.findViewById(R.id.bottom_line_short);
        viewHolder.noCommentText = (TextView) view.findViewById(R.id.tv_no_comment);
        view.setTag(viewHolder);
      } else viewHolder = (SubjectViewHolder) view.getTag();
      BdExerciseBookItem bdExerciseBookItem1 = items.get(index);
      viewHolder.titleText.setText(bdExerciseBookItem1.name);
      // Mode 1 draws the short divider on every row except the last, which gets none; other modes
      // draw the full-width line on every row. With 3 rows in mode 1, rows 0 and 1 get the short
      // line and row 2 gets none.
      if (mode == 1) {
        if (index == getCount() - 1) {
          viewHolder.bottomLineShort.setVisibility(View.GONE);
          viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
          viewHolder.bottomLineShort.setVisibility(View.VISIBLE);
          viewHolder.bottomLine.setVisibility(View.GONE);
        }
      } else {
        viewHolder.bottomLineShort.setVisibility(View.GONE);
        viewHolder.bottomLine.setVisibility(View.VISIBLE);
      }
      int mode = this.mode;
      boolean b = (mode == 1 || mode == 0) ? bdExerciseBookItem1.isPay : bdExerciseBookItem1.isBuy;
        // A bought row hides the rating badges and shows the student's comment. When hasComment is
        // false or no comment object exists, it shows a not-commented note instead.
        if (b) {
          ColorStateList colorStateList = context.getResources().getColorStateList(R.color.text_color_unpress);
          viewHolder.buyButton.setBackgroundResource(R.drawable.textview_unpress);
          viewHolder.buyButton.setTextColor(colorStateList);
          viewHolder.buyButton.setText("已购买");
          // Disabled so that a bought row ignores taps even if a listener from an earlier bind is
          // still attached.
          viewHolder.buyButton.setClickable(false);
          // price is in hundredths and is divided as an int before formatting, so 1250 shows as
          // 12.00 and 99 shows as .00.
          viewHolder.priceText.setText("￥ " + new DecimalFormat("#####.00").format((double) (bdExerciseBookItem1.price / 100)));
          viewHolder.goodJudgeLayout.setVisibility(View.GONE);
          viewHolder.sosoJudgeLayout.setVisibility(View.GONE);
          viewHolder.badJudgeLayout.setVisibility(View.GONE);
          viewHolder.noCommentText.setVisibility(View.VISIBLE);
          if (bdExerciseBookItem1.studentComment != null && bdExerciseBookItem1.studentComment.hasComment) {
            viewHolder.noCommentText.setText(bdExerciseBookItem1.studentComment.comment);
          } else {
            viewHolder.noCommentText.setText(R.string.exercise_has_not_commented);
          }
        } else {
          // Each count shows its own badge only when it is above zero.
          if (bdExerciseBookItem1.goodCounts > 0) {
            viewHolder.goodJudgeLayout.setVisibility(View.VISIBLE);
            viewHolder.goodJudgeText.setText("" + bdExerciseBookItem1.goodCounts);
          } else {
            viewHolder.goodJudgeLayout.setVisibility(View.GONE);
          }
  
          if (bdExerciseBookItem1.midCounts > 0) {
            viewHolder.sosoJudgeLayout.setVisibility(View.VISIBLE);
            viewHolder.sosoJudgeText.setText("" + bdExerciseBookItem1.midCounts);
          } else {
            viewHolder.sosoJudgeLayout.setVisibility(View.GONE);
          }
  
          if (bdExerciseBookItem1.badCounts > 0) {
            viewHolder.badJudgeLayout.setVisibility(View.VISIBLE);
            viewHolder.badJudgeText.setText("" + bdExerciseBookItem1.badCounts);
          } else {
            viewHolder.badJudgeLayout.setVisibility(View.GONE);
          }
  
          // With no ratings at all, the note says there are none yet; otherwise the note is
          // hidden.
          if (bdExerciseBookItem1.goodCounts + bdExerciseBookItem1.badCounts + bdExerciseBookItem1.midCounts == 0) {
            viewHolder.noCommentText.setVisibility(View.VISIBLE);
            viewHolder.noCommentText.setText(R.string.exercise_no_comment_for_now);
          } else {
            viewHolder.noCommentText.setVisibility(View.GONE);
          }
  
          viewHolder.sosoJudgeText.setText("" + bdExerciseBookItem1.midCounts);
          viewHolder.badJudgeText.setText("" + bdExerciseBookItem1.badCounts);
  
          final ColorStateList colorStateList = context.getResources().getColorStateList(R.color.text_color_press);
          viewHolder.buyButton.setBackgroundResource(R.drawable.textview_style);
          viewHolder.buyButton.setTextColor(colorStateList);
          // This re-enables clicks that a recycled bought row had turned off.
          viewHolder.buyButton.setClickable(true);
          // Members see the price with a free-for-members tag. Non-members see the limited-free
          // text when isFree is 1, and the buy price otherwise.
          if (isMember) {
            viewHolder.buyButton.setText("¥" + (bdExerciseBookItem1.price) / 100 + "  会员免费");
            viewHolder.priceText.setText("￥ " + new DecimalFormat("#####.00").format((double) (bdExerciseBookItem1.price / 100)));
          } else {
            if (bdExerciseBookItem1.isFree == 1) {
              viewHolder.buyButton.setText(R.string.exercise_book_limited_free);
              viewHolder.priceText.setText(R.string.exercise_book_limited_free_show_in_price);
            } else {
              viewHolder.buyButton.setText("¥" + (bdExerciseBookItem1.price) / 100 + " 购买");
              viewHolder.priceText.setText("￥ " + new DecimalFormat("#####.00").format((double) (bdExerciseBookItem1.price / 100)));
            }
          }
  
          viewHolder.buyButton.setOnClickListener(new SubjectBuyListener(this, bdExerciseBookItem1, viewHolder));
        }
        // Row taps open the detail screen whether or not the book is bought.
        viewHolder.itemContent.setOnClickListener(new SubjectItemClickListener(this, bdExerciseBookItem1));
      }
    return view;
  }

  /**
   * Updates every item with the given id, creates a comment object if one is missing, stores type
   * exactly as given, and refreshes after each match. id must be non-null and the items must have
   * been set.
   */
  public final void updateComment(String id, int type, String content) {
    for (int i=0; i< items.size(); ++i) {
      BdExerciseBookItem item = items.get(i);
      if (id.equals(item.id)) {
        if (item.studentComment == null) {
          // StudentComment is an inner class of the item, so it is created through that item.
          item.studentComment = item.new StudentComment();
        }
        item.studentComment.comment = content;
        item.studentComment.type = type;
        notifyDataSetChanged();
      }
    }
  }
}

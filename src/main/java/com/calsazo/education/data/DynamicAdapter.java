/*
 * Turns a list of DynamicItem entries into feed rows, where each row view this adapter inflates
 * holds eight sections and shows only the one that matches the item's numeric type. When no
 * recycled view is passed in, getView builds a HolderSet of composite holders that cache the views
 * of every section. On every call it then picks the holder for the current item's type and fills
 * it with bindCommon plus one or two of bindTeacher, bindStudent, bindAudioSet and bindPost.
 * Clicks from all sections come back to onClick, which reads the row position from the clicked
 * view's tag and looks the item up in the shared items list. From there it opens a detail screen,
 * follows a teacher, sends a friend request or asks to confirm a delete. Network and login checks
 * guard the follow and delete requests, and their results go to separate listener objects that
 * receive the adapter and the row index.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.net.NetworkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.education.CircleDetailActivity;
import com.calsazo.education.DynamicTeacherDetailActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.FriendRequest;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.api.TrendApi;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.AvatarUtils;
import com.calsazo.education.helper.TimeUtils2;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.AudioSet;
import com.calsazo.education.model.DynamicData;
import com.calsazo.education.model.DynamicHost;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.DynamicItemCommon;
import com.calsazo.education.model.DynamicPost;
import com.calsazo.education.model.DynamicStudent;
import com.calsazo.education.model.DynamicTeacher;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.viewholder.AnswerHolder;
import com.calsazo.education.viewholder.CardPairHolder;
import com.calsazo.education.viewholder.CardViewHolder;
import com.calsazo.education.viewholder.CommonItemHolder;
import com.calsazo.education.viewholder.HolderSet;
import com.calsazo.education.viewholder.ImageCardHolder;
import com.calsazo.education.viewholder.ImageListHolder;
import com.calsazo.education.viewholder.ItemTypeContainer;
import com.calsazo.education.viewholder.TextCardHolder;
import com.calsazo.education.viewholder.TextHolder;
import com.calsazo.education.viewholder.ThreadViewHolder;
import com.calsazo.education.viewholder.ThumbAnswerHolder;
import com.calsazo.education.viewholder.ThumbCardHolder;
import com.calsazo.education.viewholder.ThumbImageHolder;
import com.calsazo.education.viewholder.ThumbTextHolder;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * One instance serves as the click listener for every clickable view in every row, so onClick has
 * to tell rows apart by view id and by the Integer position tag set in getView. As an ApiListener
 * it can also receive API callbacks itself.
 */
public final class DynamicAdapter extends BaseAdapter implements View.OnClickListener, ApiListener {
    /**
     * Backing list shared by getView and onClick, both of which index into it by position. It may
     * be null, and getCount then reports zero rows.
     */
    ArrayList<DynamicItem> items;
    Context context;
    /**
     * Scratch buffer used only by bindAudioSet for price formatting. It is emptied at the start of
     * each use, so text from the previous row never carries over.
     */
    StringBuilder textBuilder = new StringBuilder();
    /**
     * Inserted two characters from the right of the padded price digits, so the shown price reads
     * as whole units plus hundredths.
     */
    private String decimalSeparator = ".";
    /**
     * Fetched once in the constructor and used only when getView has no recycled view to reuse.
     */
    private LayoutInflater inflater;

    // Sends the delete request for a dynamic item, after checking network and login state.
    static void deleteDynamic(DynamicAdapter adapter, String dynamicId, int position) {
        // The network check comes before the login check, so with no network the user sees only
        // the no-network message and nothing is sent, even when logged in.
        if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
            ToastUtil.show(adapter.context, "没有网络了，检查一下吧！");
        } else if (AppPrefs.isLoggedIn(adapter.context)) {
            // A new TrendApi is built for each delete request. The RemoveDynamicListener receives
            // the adapter and the row position so that the server's answer can be tied back to the
            // row the user chose.
            TrendApi api = new TrendApi(adapter.context, 1);
            api.setListener(new RemoveDynamicListener(adapter, position));
            api.deleteTrend(dynamicId);
        } else if (!AppPrefs.isLoggedIn(adapter.context)) {
            ToastUtil.showNetworkErrorToast(adapter.context);
        }
    }

    /**
     * The context is kept for inflating views, starting activities, showing toasts and building
     * API objects, and the layout inflater is looked up from it once.
     */
    public DynamicAdapter(Context context) {

        super();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Only replaces the reference. The list view redraws only after notifyDataSetChanged is called
     * on this adapter, and until then the click handlers already index into the new list.
     */
    public final void setItems(ArrayList<DynamicItem> items) {
        this.items = items;
    }

    /**
     * Returns the same list object the adapter uses, so changes a caller makes to it show up in
     * the rows directly.
     */
    public final ArrayList<DynamicItem> getItems() {
        return this.items;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so a list view attached before setItems simply shows no
        // rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Has no null check. This is reached only when getCount is above zero, which means the
        // list is set.
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0. BaseAdapter's hasStableIds is not overridden and stays false, so
        // the list view does not rely on these ids.
        return 0;
    }

    /**
     * Fills the title, content, time and delete button that every section has. The time string is
     * parsed with Long.parseLong and then formatted by TimeUtils2.formatDate. A null or
     * non-numeric time throws NumberFormatException, which aborts the whole getView call for that
     * row.
     */
    private static void bindCommon(CommonItemHolder commonHolder, DynamicItemCommon item) {
        String title = item.getTitle();
        String timeInMillis = item.getTime();
        String content = item.getContent();
        boolean canDelete = item.isCanDelete();

        commonHolder.titleView.setText(title);
        commonHolder.contentView.setText(content);
        commonHolder.timeView.setText(TimeUtils2.formatDate(Long.parseLong(timeInMillis)));

        // GONE rather than INVISIBLE, so rows where the item cannot be deleted take no space for
        // the button.
        commonHolder.deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills a teacher header. The type decides whether the action row and the school/grade line
     * are visible. Types 1 and 2 hide them, types 52 and 102 show them, and any other type leaves
     * the visibility a recycled view already had.
     */
    private static void bindTeacher(ThreadViewHolder threadHolder, DynamicTeacher item, int type) {
        String avatar = item.getAvatarUrl();
        String username = item.getNickname();
        String gender = item.getGender();
        String courseYear = item.getCourseYear();
        int star = item.getStar();
        String grades = item.getGrades();
        int messageNum = item.getMessageNum();

        String isTeacherFollowed = item.getIsFollowed();
        switch (type) {
            case 1:
            case 2:
                threadHolder.actionLayout.setVisibility(View.GONE);
                threadHolder.infoView.setVisibility(View.GONE);
                break;
            case 52:
            case 102:
                threadHolder.actionLayout.setVisibility(View.VISIBLE);
                threadHolder.infoView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Shows the nickname followed by the word for teacher. A null nickname is printed as the
        // text "null" by string concatenation.
        threadHolder.labelView.setText(username + "老师");

        // Gender codes: "1" gets the boy badge and placeholder, "2" the girl ones. Anything else,
        // including null, hides the badge and falls back to the boy placeholder. Calling equals on
        // the literal keeps a null gender from throwing.
        if ("1".equals(gender)) {
            threadHolder.thumbView.setBackgroundResource(R.drawable.boy);
            threadHolder.thumbView.setVisibility(View.VISIBLE);
            threadHolder.iconView.setBackgroundResource(R.drawable.teacher_default_boy);
            // ImageLoader loads the avatar asynchronously into iconView, using the display options
            // kept on EDUApplication for that gender. The background resource set just before it
            // is what shows until the image arrives.
            ImageLoader.getInstance().displayImage(avatar, threadHolder.iconView, EDUApplication.boyAvatarOptions, null);
        } else if ("2".equals(gender)) {
            threadHolder.thumbView.setBackgroundResource(R.drawable.girl);
            threadHolder.thumbView.setVisibility(View.VISIBLE);
            threadHolder.iconView.setBackgroundResource(R.drawable.teacher_default_girl);
            ImageLoader.getInstance().displayImage(avatar, threadHolder.iconView, EDUApplication.girlAvatarOptions, null);
        } else {
            threadHolder.thumbView.setVisibility(View.GONE);
            threadHolder.iconView.setBackgroundResource(R.drawable.teacher_default_boy);
            ImageLoader.getInstance().displayImage(avatar, threadHolder.iconView, EDUApplication.boyAvatarOptions, null);
        }
        // Appends the text for years of teaching to the raw course-year string. For example, "5"
        // becomes "5 年教龄".
        threadHolder.textView.setText(courseYear + " 年教龄");
        threadHolder.infoView.setText(grades);

        // Shows the message count followed by the word for messages. For example, 12 shows as
        // "12条留言".
        threadHolder.priceView.setText(messageNum + "条留言");

        // Boolean.parseBoolean returns true only for "true" in any letter case. A null or any
        // other text hides the followed marker.
        threadHolder.statusView.setVisibility(Boolean.parseBoolean(isTeacherFollowed) ? View.VISIBLE : View.GONE);

        // AppUtils turns the star count into a single rating image resource.
        threadHolder.arrowView.setImageResource(AppUtils.getStarDrawable(star));
    }

    /**
     * Fills a student card. The footer row is hidden for types 51, 52 and 53. For type 54 the
     * replyStatus flag decides: getView passes true for the host card, which hides its footer, and
     * false for the befriended student's card, which shows its footer. Other types leave the
     * footer as it was.
     */
    private static void bindStudent(CardViewHolder cardHolder, DynamicStudent item, int type, boolean replyStatus) {
        String avatar = item.getProfileImageUrl();
        String nickname = item.getLoginName();
        String gender = item.getGender();
        String school = item.getEduSchool();
        String grade = item.getEduGrade();
        String friendCount = item.getFriendCount();
        String supportCount = item.getSupportCount();
        String isFriend = item.getIsFriend();

        switch (type) {
            case 51:
            case 52:
            case 53:
                cardHolder.footerLayout.setVisibility(View.GONE);
                break;
            case 54:
                if (replyStatus) {
                    cardHolder.footerLayout.setVisibility(View.GONE);
                } else {
                    cardHolder.footerLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        cardHolder.nameView.setText(nickname);

        if ("1".equals(gender)) {
            cardHolder.badgeView.setBackgroundResource(R.drawable.boy);
            cardHolder.badgeView.setVisibility(View.VISIBLE);
            cardHolder.avatarView.setBackgroundResource(R.drawable.ic_boy);
        } else if ("2".equals(gender)) {
            cardHolder.badgeView.setBackgroundResource(R.drawable.girl);
            cardHolder.badgeView.setVisibility(View.VISIBLE);
            cardHolder.avatarView.setBackgroundResource(R.drawable.ic_girl);
        } else {
            cardHolder.badgeView.setVisibility(View.GONE);
            cardHolder.avatarView.setBackgroundResource(R.drawable.ic_gray);
        }

        // Joins school and grade with one space. A null in either is printed as "null".
        cardHolder.gradeView.setText(school + " " + grade);
        // Appends the words for friends and for likes to the raw count strings. For example, "3"
        // becomes "3个好友".
        cardHolder.scoreView.setText(friendCount + "个好友");
        cardHolder.likeView.setText(supportCount + "次点赞");

        // Both the friend icon and the friend text follow the same isFriend flag, which is parsed
        // as with the teacher's followed flag: only "true" in any case shows them.
        cardHolder.thumbView.setVisibility(Boolean.parseBoolean(isFriend) ? View.VISIBLE : View.GONE);
        cardHolder.replyView.setVisibility(Boolean.parseBoolean(isFriend) ? View.VISIBLE : View.GONE);

        // The avatar is loaded asynchronously with AvatarUtils' default options for this gender,
        // on top of the background placeholder chosen above.
        ImageLoader.getInstance().displayImage(avatar, cardHolder.avatarView, AvatarUtils.getDefaultAvatar(gender), null);
    }

    /**
     * Fills an exercise card: name, price, and three rating counts. The int price is shown as
     * hundredths of a unit. For example, 5 becomes "0.05", 42 becomes "0.42", 100 becomes "1.00"
     * and 1234 becomes "12.34".
     */
    private void bindAudioSet(TextHolder textHolder, AudioSet item) {
        String name = item.getName();
        int price = item.getPrice();
        String goodCounts = item.getGoodCounts();
        String midCounts = item.getMidCounts();
        String badCounts = item.getBadCounts();
        textHolder.titleView.setText(name);

        TextView priceView = textHolder.timeView;
        // Empties the shared builder before reuse. Without this, each row would append to the
        // previous row's price.
        textBuilder.delete(0, textBuilder.length());

        // Pads prices under 100 to three digits so that at least one digit stays left of the
        // separator. For example, 7 becomes "007" and 42 becomes "042", while 100 and above get no
        // padding.
        if (price < 100) {
            if (price >= 10) {
                textBuilder.append("0");
            } else {
                textBuilder.append("00");
            }
        }
        textBuilder.append(Integer.toString(price));
        // Inserts the separator two characters from the end. For example, "007" becomes "0.07" and
        // "1234" becomes "12.34".
        textBuilder.insert(textBuilder.length() - 2, decimalSeparator);
        priceView.setText(textBuilder.toString());

        // The three counts are shown as raw strings, not parsed.
        textHolder.contentView.setText(goodCounts);
        textHolder.authorView.setText(midCounts);
        textHolder.countView.setText(badCounts);

        // The hint is shown only when all three counts are exactly the string "0". Since this is a
        // string comparison, "00" or a null count does not count as zero, and the hint stays
        // hidden.
        if ("0".equals(goodCounts) && "0".equals(midCounts) && "0".equals(badCounts)) {
            textHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            textHolder.statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a post card: text, reply and support counters, and either one large image or a grid of
     * up to four. Its titleView, counter views and contentLayout are the same views as some in the
     * section's other holders, so this must run after bindCommon and bindTeacher for its values to
     * be the ones shown.
     */
    private static void bindPost(ImageListHolder imageListHolder, DynamicPost item, int type) {
        String content = item.getContent();
        // Falls back to an empty list when the post has no image URLs, so the counts below see
        // zero and nothing further is read from getImageUrls.
        ArrayList<String> sources = new ArrayList<String>();
        if (item.getImageUrls() != null) {
            sources = item.getImageUrls();
        }

        // Empty content hides the text view. Because this is the same view bindCommon filled with
        // the common content, a post with no text also hides that content.
        if (StringUtils2.isEmpty(content)) {
            imageListHolder.titleView.setVisibility(View.GONE);
        } else {
            imageListHolder.titleView.setText(content);
            imageListHolder.titleView.setVisibility(View.VISIBLE);
        }
        // These two views are also the teacher header's comment and upvote counters, so for type 2
        // the text written by bindTeacher is replaced here.
        imageListHolder.durationView.setText(item.reply_count + "");
        imageListHolder.dateView.setText(item.support_count + "");

        int sourcesCount = sources.size();
        // The grid row appears only for two or more images. With zero or one image it is GONE.
        if (sourcesCount == 0 || sourcesCount == 1) {
            imageListHolder.bottomLayout.setVisibility(View.GONE);
        } else {
            imageListHolder.bottomLayout.setVisibility(View.VISIBLE);
        }

        // Exactly one image goes to the single large view, with "v5" appended to its URL, and the
        // grid below is not touched.
        if (sourcesCount == 1) {
            imageListHolder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    item.getImageUrls().get(0) + "v5",
                    imageListHolder.imageView, EDUApplication.postImageOptions);
        } else {
            imageListHolder.imageView.setVisibility(View.GONE);
            // Each URL, with "v1" appended, goes to the grid slot at the same index. There are
            // four slots, filled in getView, so this loop expects at most four URLs; a fifth would
            // make imageViews.get throw IndexOutOfBoundsException.
            for (int index = 0; index < sourcesCount; index++) {
                imageListHolder.imageViews.get(index).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(
                        (item.getImageUrls().get(index)) + "v1",
                        imageListHolder.imageViews.get(index), EDUApplication.postImageOptions);
            }
            // Clears unused slots. Cancelling the pending load keeps an image still loading for a
            // recycled row's earlier post from appearing later, and INVISIBLE keeps the filled
            // slots at their width. With zero images all four slots are cleared, while the row
            // itself was already hidden above.
            for (int index = sourcesCount; index < imageListHolder.imageViews.size(); index++) {
                ImageLoader.getInstance().cancelDisplayTask(imageListHolder.imageViews.get(index));
                imageListHolder.imageViews.get(index).setImageDrawable(null);
                imageListHolder.imageViews.get(index).setVisibility(View.INVISIBLE);
            }
        }

        // For type 2 the counters are written again from countComment and countUpVote, replacing
        // reply_count and support_count. contentLayout is the same view that bindTeacher just hid
        // for type 2, so setting it VISIBLE here is what shows the counters for that type.
        switch (type) {
            case 2:
                imageListHolder.durationView.setText(item.countComment + "");
                imageListHolder.dateView.setText(item.countUpVote + "");
                // falls through: the counters row is shown as well
            case 51:
                imageListHolder.contentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The holder tree is built only when there is no recycled view. Every call then rebinds from
     * items.get(position), so a view built while showing one type can later show a row of any
     * other type.
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup viewGroup) {
        View scratchView = convertView;
        HolderSet holderSet;

        if (scratchView == null) {
            // Inflated without a parent, so the view is not attached here; the list view attaches
            // the returned view itself.
            scratchView = this.inflater.inflate(R.layout.learn_circle_dynamic_item, null);
            holderSet = new HolderSet();
            // The HolderSet is stored as the tag so that later calls with this recycled view can
            // get the cached views without searching again.
            scratchView.setTag(holderSet);

            DynamicItem dynamicItem = this.items.get(position);
            DynamicItemCommon common = dynamicItem.getDynamicItemCommon();
            String typeStr = common.getType();
            // An empty type string becomes 0, which matches no section. A non-numeric type makes
            // Integer.parseInt throw.
            int type = StringUtils2.isEmpty(typeStr) ? 0 : Integer.parseInt(typeStr);
            // Records the type the view was first built for. Binding below parses the type again
            // from the current item rather than using this value.
            holderSet.setIndex(type);
            // First section: a teacher header plus an exercise card. For each composite holder,
            // the locals are set, then taken back through its getters, and the view lookups are
            // written into the objects those getters return.
            ThumbTextHolder commentHolder = new ThumbTextHolder();
            CommonItemHolder detailHolder = new CommonItemHolder();
            ThreadViewHolder thumbHolder = new ThreadViewHolder();
            TextHolder textHolder = new TextHolder();

            commentHolder.setDetail(detailHolder);
            commentHolder.setThumbHolder(thumbHolder);
            commentHolder.setTextHolder(textHolder);

            detailHolder = commentHolder.getDetail();
            thumbHolder = commentHolder.getThumbHolder();
            textHolder = commentHolder.getTextHolder();

            // Each lookup uses an id from learn_circle_dynamic_item. A missing id gives null here,
            // and the NullPointerException then comes later when the field is first used in
            // binding.
            detailHolder.contentView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_content);
            detailHolder.titleView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_title);
            detailHolder.timeView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_invide_time);
            detailHolder.deleteView = (LinearLayout) scratchView.findViewById(R.id.teacher_sell_exercises_delete);

            thumbHolder.bottomLayout = (RelativeLayout) scratchView.findViewById(R.id.teacher_sell_exercises_teacher_body_layout);
            thumbHolder.iconView = (ImageView) scratchView.findViewById(R.id.teacher_sell_exercises_photo);
            thumbHolder.labelView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_name);
            thumbHolder.thumbView = (ImageView) scratchView.findViewById(R.id.teacher_sell_exercises_gender);
            thumbHolder.textView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_work_years);
            thumbHolder.arrowView = (ImageView) scratchView.findViewById(R.id.teacher_sell_exercises_teacher_star);
            thumbHolder.infoView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_school_grade);
            thumbHolder.actionLayout = (RelativeLayout) scratchView.findViewById(R.id.teacher_sell_exercises_teacher_other_layout);
            thumbHolder.priceView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_comment_amount);
            thumbHolder.timeView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_friend_hint);
            // These two ids belong to the follow-teacher section. The score holder's teacher
            // header below looks up the same two views, so both holders share them.
            thumbHolder.statusView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_friend_hint_followed);
            thumbHolder.extraLayout = (LinearLayout) scratchView.findViewById(R.id.ll_student_follow_reacher_follow);

            textHolder.rootLayout = (RelativeLayout) scratchView.findViewById(R.id.teacher_sell_exercises_exercise);
            textHolder.titleView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_exercise_name);
            textHolder.timeView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_price);
            textHolder.contentView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_excellent_amount);
            textHolder.authorView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_moderate_amount);
            textHolder.countView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_negative_amount);
            textHolder.statusView = (TextView) scratchView.findViewById(R.id.teacher_sell_exercises_whithout_comment);

            holderSet.setCommentHolder(commentHolder);

            // Second section: a teacher header plus an image post. Several views here are held by
            // both the header and the post holder, which is why bindTeacher and bindPost must run
            // in that order.
            ThumbImageHolder answerHolder = new ThumbImageHolder();
            detailHolder = new CommonItemHolder();
            thumbHolder = new ThreadViewHolder();
            ImageListHolder imageListHolder = new ImageListHolder();

            answerHolder.setDetail(detailHolder);
            answerHolder.setThumbHolder(thumbHolder);
            answerHolder.setImageHolder(imageListHolder);

            detailHolder = answerHolder.getDetail();
            thumbHolder = answerHolder.getThumbHolder();
            imageListHolder = answerHolder.getImageHolder();

            detailHolder.contentView = (TextView) scratchView.findViewById(R.id.teacher_share_post_comment);
            detailHolder.titleView = (TextView) scratchView.findViewById(R.id.teacher_share_post_title);
            detailHolder.timeView = (TextView) scratchView.findViewById(R.id.teacher_share_post_invide_time);
            detailHolder.deleteView = (LinearLayout) scratchView.findViewById(R.id.teacher_share_post_delete);

            thumbHolder.bottomLayout = (RelativeLayout) scratchView.findViewById(R.id.teacher_share_post_teacher_body_layout);
            thumbHolder.iconView = (ImageView) scratchView.findViewById(R.id.teacher_share_post_photo);
            thumbHolder.labelView = (TextView) scratchView.findViewById(R.id.teacher_share_post_name);
            thumbHolder.thumbView = (ImageView) scratchView.findViewById(R.id.teacher_share_post_gender);
            thumbHolder.textView = (TextView) scratchView.findViewById(R.id.teacher_share_post_work_years);
            thumbHolder.arrowView = (ImageView) scratchView.findViewById(R.id.teacher_share_post_teacher_star);
            thumbHolder.infoView = (TextView) scratchView.findViewById(R.id.teacher_share_post_school_grade);
            thumbHolder.actionLayout = (RelativeLayout) scratchView.findViewById(R.id.teacher_share_post_post_other_layout);
            thumbHolder.priceView = (TextView) scratchView.findViewById(R.id.teacher_share_post_comment_amount);
            thumbHolder.countView = (TextView) scratchView.findViewById(R.id.teacher_share_post_upvote_amount);
            thumbHolder.statusView = (TextView) scratchView.findViewById(R.id.teacher_share_post_friend_hint_followed);

            // The post's root is the click target that onClick sends to the teacher post detail
            // screen.
            imageListHolder.rootLayout = (RelativeLayout) scratchView.findViewById(R.id.teacher_post);
            // Same view as detailHolder.contentView above, so bindPost's post text replaces the
            // common content.
            imageListHolder.titleView = (TextView) scratchView.findViewById(R.id.teacher_share_post_comment);
            imageListHolder.bottomLayout = (LinearLayout) scratchView.findViewById(R.id.teacher_share_post_images_ll);
            imageListHolder.imageView = (ImageView) scratchView.findViewById(R.id.teacher_share_post_image_onlyone);
            // Slot order matters: bindPost puts the URL at index n into the slot at index n.
            imageListHolder.imageViews.add((ImageView) scratchView.findViewById(R.id.teacher_share_post_first));
            imageListHolder.imageViews.add((ImageView) scratchView.findViewById(R.id.teacher_share_post_second));
            imageListHolder.imageViews.add((ImageView) scratchView.findViewById(R.id.teacher_share_post_third));
            imageListHolder.imageViews.add((ImageView) scratchView.findViewById(R.id.teacher_share_post_fourth));

            // Same view as thumbHolder.actionLayout, so bindPost's visibility change comes after
            // bindTeacher's and is the one that stays.
            imageListHolder.contentLayout = (RelativeLayout) scratchView.findViewById(R.id.teacher_share_post_post_other_layout);
            imageListHolder.durationView = (TextView) scratchView.findViewById(R.id.teacher_share_post_comment_amount);
            imageListHolder.dateView = (TextView) scratchView.findViewById(R.id.teacher_share_post_upvote_amount);
            imageListHolder.tagView = (TextView) scratchView.findViewById(R.id.teacher_share_post_friend_hint_followed);

            holderSet.setAnswerHolder(answerHolder);

            // Third section: a student card plus the teacher that student followed.
            ThumbCardHolder scoreHolder = new ThumbCardHolder();
            detailHolder = new CommonItemHolder();
            CardViewHolder cardHolder = new CardViewHolder();
            thumbHolder = new ThreadViewHolder();

            scoreHolder.setDetail(detailHolder);
            scoreHolder.setHeaderHolder(cardHolder);
            scoreHolder.setThumbHolder(thumbHolder);

            detailHolder = scoreHolder.getDetail();
            cardHolder = scoreHolder.getHeaderHolder();
            thumbHolder = scoreHolder.getThumbHolder();

            detailHolder.contentView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_comment);
            detailHolder.titleView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_title);
            detailHolder.timeView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_invide_time_student);
            detailHolder.deleteView = (LinearLayout) scratchView.findViewById(R.id.student_follow_teacher_delete_student);

            cardHolder.bodyLayout = (RelativeLayout) scratchView.findViewById(R.id.student_follow_teacher_body_layout_student);
            cardHolder.avatarView = (ImageView) scratchView.findViewById(R.id.student_follow_teacher_photo_student);
            cardHolder.thumbView = (ImageView) scratchView.findViewById(R.id.student_follow_teacher_is_friend_student);
            cardHolder.replyView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_isfriend_text);
            cardHolder.nameView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_name_student);
            cardHolder.badgeView = (ImageView) scratchView.findViewById(R.id.student_follow_teacher_gender_student);
            cardHolder.gradeView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_school_grade_student);
            cardHolder.footerLayout = (RelativeLayout) scratchView.findViewById(R.id.student_follow_teacher_student_other_layout_student);
            cardHolder.scoreView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_friend_amount_student);
            cardHolder.likeView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_support_amount_student);

            // The teacher part's root opens that teacher's detail screen when clicked, and
            // extraLayout is the follow button.
            thumbHolder.rootLayout = (RelativeLayout) scratchView.findViewById(R.id.student_follow_teacher_teacher);
            thumbHolder.bottomLayout = (RelativeLayout) scratchView.findViewById(R.id.student_follow_teacher_teacher_body_layout);
            thumbHolder.iconView = (ImageView) scratchView.findViewById(R.id.student_follow_teacher_photo);
            thumbHolder.labelView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_name);
            thumbHolder.thumbView = (ImageView) scratchView.findViewById(R.id.student_follow_teacher_gender);
            thumbHolder.textView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_work_years);
            thumbHolder.arrowView = (ImageView) scratchView.findViewById(R.id.student_follow_teacher_teacher_star);
            thumbHolder.infoView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_school_grade);
            thumbHolder.actionLayout = (RelativeLayout) scratchView.findViewById(R.id.student_follow_teacher_teacher_other_layout);
            thumbHolder.priceView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_comment_amount);
            thumbHolder.timeView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_friend_hint);
            thumbHolder.statusView = (TextView) scratchView.findViewById(R.id.student_follow_teacher_friend_hint_followed);
            thumbHolder.extraLayout = (LinearLayout) scratchView.findViewById(R.id.ll_student_follow_reacher_follow);

            holderSet.setScoreHolder(scoreHolder);

            // Fourth section: a student card plus an image post that student shared.
            ImageCardHolder markHolder = new ImageCardHolder();
            detailHolder = new CommonItemHolder();
            cardHolder = new CardViewHolder();
            imageListHolder = new ImageListHolder();

            markHolder.setDetail(detailHolder);
            markHolder.setHeaderHolder(cardHolder);
            markHolder.setImageHolder(imageListHolder);

            detailHolder = markHolder.getDetail();
            cardHolder = markHolder.getHeaderHolder();
            imageListHolder = markHolder.getImageHolder();

            detailHolder.contentView = (TextView) scratchView.findViewById(R.id.student_share_post_comment);
            detailHolder.titleView = (TextView) scratchView.findViewById(R.id.student_share_post_title);
            detailHolder.timeView = (TextView) scratchView.findViewById(R.id.student_share_post_invide_time);
            detailHolder.deleteView = (LinearLayout) scratchView.findViewById(R.id.student_share_post_delete);

            cardHolder.bodyLayout = (RelativeLayout) scratchView.findViewById(R.id.student_share_post_body_layout);
            cardHolder.avatarView = (ImageView) scratchView.findViewById(R.id.student_share_post_photo);
            cardHolder.thumbView = (ImageView) scratchView.findViewById(R.id.student_share_post_is_friend);
            cardHolder.replyView = (TextView) scratchView.findViewById(R.id.student_share_post_add_friend_isfriend_text);
            cardHolder.nameView = (TextView) scratchView.findViewById(R.id.student_share_post_name);
            cardHolder.badgeView = (ImageView) scratchView.findViewById(R.id.student_share_post_gender);
            cardHolder.gradeView = (TextView) scratchView.findViewById(R.id.student_share_post_school_grade);
            cardHolder.footerLayout = (RelativeLayout) scratchView.findViewById(R.id.student_share_post_student_other_layout);
            cardHolder.scoreView = (TextView) scratchView.findViewById(R.id.student_share_post_friend_amount);
            cardHolder.likeView = (TextView) scratchView.findViewById(R.id.student_share_post_support_amount);

            imageListHolder.rootLayout = (RelativeLayout) scratchView.findViewById(R.id.student_share_post_teacher_post);
            imageListHolder.titleView = (TextView) scratchView.findViewById(R.id.student_share_post_comment);
            imageListHolder.bottomLayout = (LinearLayout) scratchView.findViewById(R.id.student_share_post_images_ll);
            imageListHolder.imageView = (ImageView) scratchView.findViewById(R.id.student_share_post_image_onlyone);
            imageListHolder.imageViews.add((ImageView) scratchView.findViewById(R.id.student_share_post_first));
            imageListHolder.imageViews.add((ImageView) scratchView.findViewById(R.id.student_share_post_second));
            imageListHolder.imageViews.add((ImageView) scratchView.findViewById(R.id.student_share_post_third));
            imageListHolder.imageViews.add((ImageView) scratchView.findViewById(R.id.student_share_post_fourth));

            imageListHolder.contentLayout = (RelativeLayout) scratchView.findViewById(R.id.student_share_post_post_other_layout);
            imageListHolder.durationView = (TextView) scratchView.findViewById(R.id.student_share_post_comment_amount);
            imageListHolder.dateView = (TextView) scratchView.findViewById(R.id.student_share_post_upvote_amount);
            imageListHolder.sourceView = (TextView) scratchView.findViewById(R.id.student_share_post_friend_hint);
            // Same view as cardHolder.replyView above, which bindStudent fills.
            imageListHolder.tagView = (TextView) scratchView.findViewById(R.id.student_share_post_add_friend_isfriend_text);

            // The listener is attached once when the view is built. getView attaches it again and
            // sets the position tag on every bind.
            cardHolder.avatarView.setOnClickListener(this);

            holderSet.setMarkHolder(markHolder);

            // Fifth section: a student card plus an exercise card for an exercise the student
            // shared.
            TextCardHolder noteHolder = new TextCardHolder();
            detailHolder = new CommonItemHolder();
            cardHolder = new CardViewHolder();
            textHolder = new TextHolder();

            noteHolder.setDetail(detailHolder);
            noteHolder.setHeaderHolder(cardHolder);
            noteHolder.setTextHolder(textHolder);

            detailHolder = noteHolder.getDetail();
            cardHolder = noteHolder.getHeaderHolder();
            textHolder = noteHolder.getTextHolder();

            detailHolder.contentView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_comment);
            detailHolder.titleView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_title);
            detailHolder.timeView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_invide_time);
            detailHolder.deleteView = (LinearLayout) scratchView.findViewById(R.id.student_share_buy_exercise_delete);

            cardHolder.bodyLayout = (RelativeLayout) scratchView.findViewById(R.id.student_share_buy_exercise_body_layout);
            cardHolder.avatarView = (ImageView) scratchView.findViewById(R.id.student_share_buy_exercise_photo);
            cardHolder.thumbView = (ImageView) scratchView.findViewById(R.id.student_share_buy_exercise_is_friend);
            cardHolder.replyView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_add_friend_isfriend_text);
            cardHolder.nameView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_name);
            cardHolder.badgeView = (ImageView) scratchView.findViewById(R.id.student_share_buy_exercise_gender);
            cardHolder.gradeView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_school_grade);
            cardHolder.footerLayout = (RelativeLayout) scratchView.findViewById(R.id.student_share_buy_exercise_student_other_layout);
            cardHolder.scoreView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_friend_amount);
            cardHolder.likeView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_support_amount);

            textHolder.rootLayout = (RelativeLayout) scratchView.findViewById(R.id.student_share_buy_exercise_exercise_common);
            textHolder.titleView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_exercise_name);
            textHolder.timeView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_price);
            textHolder.contentView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_excellent_amount);
            textHolder.authorView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_moderate_amount);
            textHolder.countView = (TextView) scratchView.findViewById(R.id.student_share_buy_exercise_negative_amount);
            textHolder.statusView = (TextView) scratchView.findViewById(R.id.tudent_share_buy_exercise_whithout_comment);

            cardHolder.avatarView.setOnClickListener(this);

            holderSet.setNoteHolder(noteHolder);

            // Sixth section: two student cards, one for the host and one for the student the host
            // befriended.
            CardPairHolder keyHolder = new CardPairHolder();
            detailHolder = new CommonItemHolder();
            CardViewHolder hostHolder = new CardViewHolder();
            CardViewHolder dataHolder = new CardViewHolder();

            keyHolder.setDetail(detailHolder);
            keyHolder.setHeaderHolder(hostHolder);
            keyHolder.setFooterHolder(dataHolder);

            detailHolder = keyHolder.getDetail();
            hostHolder = keyHolder.getHeaderHolder();
            dataHolder = keyHolder.getFooterHolder();

            detailHolder.contentView = (TextView) scratchView.findViewById(R.id.student_add_friend_comment);
            detailHolder.titleView = (TextView) scratchView.findViewById(R.id.student_add_friend_title);
            detailHolder.timeView = (TextView) scratchView.findViewById(R.id.student_add_friend_host_invide_time);
            detailHolder.deleteView = (LinearLayout) scratchView.findViewById(R.id.student_add_friend_host_delete);

            hostHolder.rootLayout = (LinearLayout) scratchView.findViewById(R.id.student_add_friend_host);
            hostHolder.bodyLayout = (RelativeLayout) scratchView.findViewById(R.id.student_add_friend_host_body_layout);
            hostHolder.avatarView = (ImageView) scratchView.findViewById(R.id.student_add_friend_host_photo);
            hostHolder.thumbView = (ImageView) scratchView.findViewById(R.id.student_add_friend_host_is_friend);
            hostHolder.nameView = (TextView) scratchView.findViewById(R.id.student_add_friend_host_name);
            hostHolder.badgeView = (ImageView) scratchView.findViewById(R.id.student_add_friend_host_gender);
            hostHolder.gradeView = (TextView) scratchView.findViewById(R.id.student_add_friend_host_school_grade);
            hostHolder.footerLayout = (RelativeLayout) scratchView.findViewById(R.id.student_add_friend_host_student_other_layout);
            hostHolder.scoreView = (TextView) scratchView.findViewById(R.id.student_add_friend_host_friend_amount);
            hostHolder.likeView = (TextView) scratchView.findViewById(R.id.student_add_friend_host_support_amount);
            hostHolder.replyView = (TextView) scratchView.findViewById(R.id.student_add_friend_host_isfriend_text);

            dataHolder.rootLayout = (LinearLayout) scratchView.findViewById(R.id.student_add_friend_friend);
            dataHolder.bodyLayout = (RelativeLayout) scratchView.findViewById(R.id.student_add_friend_data_body_layout);
            dataHolder.avatarView = (ImageView) scratchView.findViewById(R.id.student_add_friend_data_photo);
            dataHolder.thumbView = (ImageView) scratchView.findViewById(R.id.student_add_friend_data_is_friend);
            dataHolder.nameView = (TextView) scratchView.findViewById(R.id.student_add_friend_data_name);
            dataHolder.badgeView = (ImageView) scratchView.findViewById(R.id.student_add_friend_data_gender);
            dataHolder.gradeView = (TextView) scratchView.findViewById(R.id.student_add_friend_data_school_grade);
            dataHolder.footerLayout = (RelativeLayout) scratchView.findViewById(R.id.student_add_friend_data_student_other_layout);
            dataHolder.scoreView = (TextView) scratchView.findViewById(R.id.student_add_friend_data_friend_amount);
            dataHolder.likeView = (TextView) scratchView.findViewById(R.id.student_add_friend_data_support_amount);
            dataHolder.replyView = (TextView) scratchView.findViewById(R.id.student_add_friend_data_isfriend_text);

            // The tag set here is the position at build time. The type 54 bind sets it again on
            // every call, because a recycled view would otherwise keep the old row's index.
            hostHolder.avatarView.setOnClickListener(this);
            hostHolder.avatarView.setTag(position);

            holderSet.setKeyHolder(keyHolder);

            // Seventh section: a recommended teacher with no host card.
            ThumbAnswerHolder infoHolder = new ThumbAnswerHolder();
            detailHolder = new CommonItemHolder();
            thumbHolder = new ThreadViewHolder();

            infoHolder.setDetail(detailHolder);
            infoHolder.setThumbHolder(thumbHolder);

            detailHolder = infoHolder.getDetail();
            thumbHolder = infoHolder.getThumbHolder();

            detailHolder.contentView = (TextView) scratchView.findViewById(R.id.recommend_teacher_comment);
            detailHolder.titleView = (TextView) scratchView.findViewById(R.id.recommend_teacher_title);
            detailHolder.timeView = (TextView) scratchView.findViewById(R.id.recommend_teacher_invide_time);
            detailHolder.deleteView = (LinearLayout) scratchView.findViewById(R.id.recommend_teacher_delete);

            thumbHolder.rootLayout = (RelativeLayout) scratchView.findViewById(R.id.recommend_teacher_teacher);
            thumbHolder.bottomLayout = (RelativeLayout) scratchView.findViewById(R.id.recommend_teacher_teacher_body_layout);
            thumbHolder.iconView = (ImageView) scratchView.findViewById(R.id.recommend_teacher_photo);
            thumbHolder.labelView = (TextView) scratchView.findViewById(R.id.recommend_teacher_name);
            thumbHolder.thumbView = (ImageView) scratchView.findViewById(R.id.recommend_teacher_gender);
            thumbHolder.textView = (TextView) scratchView.findViewById(R.id.recommend_teacher_work_years);
            thumbHolder.arrowView = (ImageView) scratchView.findViewById(R.id.recommend_teacher_teacher_star);
            thumbHolder.infoView = (TextView) scratchView.findViewById(R.id.recommend_teacher_school_grade);
            thumbHolder.actionLayout = (RelativeLayout) scratchView.findViewById(R.id.recommend_teacher_teacher_other_layout);
            thumbHolder.priceView = (TextView) scratchView.findViewById(R.id.recommend_teacher_comment_amount);
            thumbHolder.timeView = (TextView) scratchView.findViewById(R.id.recommend_teacher_friend_hint);
            thumbHolder.statusView = (TextView) scratchView.findViewById(R.id.recommend_teacher_friend_hint_followed);
            thumbHolder.extraLayout = (LinearLayout) scratchView.findViewById(R.id.ll_recommend_teacher_friend_follow);

            holderSet.setInfoHolder(infoHolder);

            // Eighth section: a recommended exercise with no host card.
            AnswerHolder itemHolder = new AnswerHolder();
            detailHolder = new CommonItemHolder();
            textHolder = new TextHolder();

            itemHolder.setDetail(detailHolder);
            itemHolder.setTextHolder(textHolder);

            detailHolder = itemHolder.getDetail();
            textHolder = itemHolder.getTextHolder();

            detailHolder.contentView = (TextView) scratchView.findViewById(R.id.recommend_exercise_comment);
            detailHolder.titleView = (TextView) scratchView.findViewById(R.id.recommend_exercise_title);
            detailHolder.timeView = (TextView) scratchView.findViewById(R.id.recommend_exercise_invide_time);
            detailHolder.deleteView = (LinearLayout) scratchView.findViewById(R.id.recommend_exercise_delete);

            textHolder.rootLayout = (RelativeLayout) scratchView.findViewById(R.id.recommend_exercise_exercise);
            textHolder.titleView = (TextView) scratchView.findViewById(R.id.recommend_exercise_exercise_name);
            textHolder.timeView = (TextView) scratchView.findViewById(R.id.recommend_exercise_price);
            textHolder.contentView = (TextView) scratchView.findViewById(R.id.recommend_exercise_excellent_amount);
            textHolder.authorView = (TextView) scratchView.findViewById(R.id.recommend_exercise_moderate_amount);
            textHolder.countView = (TextView) scratchView.findViewById(R.id.recommend_exercise_negative_amount);
            textHolder.statusView = (TextView) scratchView.findViewById(R.id.recommend_exercise_whithout_comment);

            holderSet.setItemHolder(itemHolder);

            // Holds the eight section roots in a fixed order. The type-to-index switch near the
            // end of getView depends on this order.
            holderSet.setExerciseHolder(new ItemTypeContainer());
            ItemTypeContainer exerciseHolders = holderSet.getExerciseHolder();
            exerciseHolders.layouts.add((RelativeLayout) scratchView.findViewById(R.id.teacher_sell_exercies));
            exerciseHolders.layouts.add((RelativeLayout) scratchView.findViewById(R.id.teacher_share_post));
            exerciseHolders.layouts.add((RelativeLayout) scratchView.findViewById(R.id.student_follow_teacher));
            exerciseHolders.layouts.add((RelativeLayout) scratchView.findViewById(R.id.student_share_post));
            exerciseHolders.layouts.add((RelativeLayout) scratchView.findViewById(R.id.student_share_buy_exercise));
            exerciseHolders.layouts.add((RelativeLayout) scratchView.findViewById(R.id.student_add_friend));
            exerciseHolders.layouts.add((RelativeLayout) scratchView.findViewById(R.id.recommend_teacher));
            exerciseHolders.layouts.add((RelativeLayout) scratchView.findViewById(R.id.recommend_exercise));
        }

        // On a freshly built view this is the HolderSet just created. On a recycled view it is the
        // set cached when that view was built.
        holderSet = (HolderSet) scratchView.getTag();

        DynamicItem item = this.items.get(position);
        DynamicItemCommon common = item.getDynamicItemCommon();
        DynamicHost host = item.getDynamicHost();
        DynamicData data = item.getDynamicData();

        // The type is parsed again from the current item, because a recycled view may have been
        // built for a different type.
        String typeStr = item.getDynamicItemCommon().getType();
        int type = StringUtils2.isEmpty(typeStr) ? 0 : Integer.parseInt(typeStr);
        // Each case takes the holder for its section, registers this adapter as click listener
        // with the position tag, and fills the views from the item's host and data parts. Host or
        // data being null throws at the first getter call.
        switch (type) {
            // Type 1: a teacher host with an exercise as data.
            case 1: {

                ThumbTextHolder commentHolder = holderSet.getCommentHolder();

                DynamicTeacher teacher = host.getDynamicTeacher();
                AudioSet audioSet = data.getAudioSet();

                CommonItemHolder detailHolder = commentHolder.getDetail();
                ThreadViewHolder threadHolder = commentHolder.getThumbHolder();
                TextHolder textHolder = commentHolder.getTextHolder();

                // Tags are set on every bind, because onClick reads the row index from them and
                // recycled views carry the tag of their previous row.
                threadHolder.iconView.setOnClickListener(this);
                threadHolder.iconView.setTag(position);

                textHolder.rootLayout.setOnClickListener(this);
                textHolder.rootLayout.setTag(position);

                // bindAudioSet shares no views with the other two here, so the order of these
                // calls does not matter for this type.
                bindCommon(detailHolder, common);
                bindTeacher(threadHolder, teacher, type);
                bindAudioSet(textHolder, audioSet);
            }
            break;
            // Type 2: a teacher host with a post as data. bindPost has to run after bindTeacher
            // because it overwrites the counters and the action layout they share.
            case 2: {
                ThumbImageHolder answerHolder = holderSet.getAnswerHolder();

                DynamicTeacher teacher = host.getDynamicTeacher();
                DynamicPost post = data.getDynamicPost();

                CommonItemHolder detailHolder = answerHolder.getDetail();
                ThreadViewHolder threadHolder = answerHolder.getThumbHolder();
                ImageListHolder imageListHolder = answerHolder.getImageHolder();

                threadHolder.iconView.setOnClickListener(this);
                threadHolder.iconView.setTag(position);

                imageListHolder.rootLayout.setOnClickListener(this);
                imageListHolder.rootLayout.setTag(position);

                bindCommon(detailHolder, common);
                bindTeacher(threadHolder, teacher, type);
                bindPost(imageListHolder, post, type);
            }
            break;
            // Type 52: a student host with a followed teacher as data.
            case 52: {
                ThumbCardHolder scoreHolder = holderSet.getScoreHolder();

                DynamicStudent student = host.getDynamicStudent();
                DynamicTeacher teacher = data.getDynamicTeacher();

                CommonItemHolder detailHolder = scoreHolder.getDetail();
                CardViewHolder hostHolder = scoreHolder.getHeaderHolder();
                ThreadViewHolder thumbHolder = scoreHolder.getThumbHolder();

                // The delete button is clickable only for student-host types (51 to 54).
                // Teacher-host types bind it through bindCommon but attach no listener to it.
                detailHolder.deleteView.setOnClickListener(this);
                detailHolder.deleteView.setTag(position);

                hostHolder.avatarView.setOnClickListener(this);
                hostHolder.avatarView.setTag(position);

                thumbHolder.rootLayout.setOnClickListener(this);
                thumbHolder.rootLayout.setTag(position);
                // The follow button carries the row index so that onClick can find the teacher to
                // follow.
                thumbHolder.extraLayout.setOnClickListener(this);
                thumbHolder.extraLayout.setTag(position);

                bindCommon(detailHolder, common);
                // For type 52 bindStudent hides the footer whatever the flag, so passing true has
                // no effect on it.
                bindStudent(hostHolder, student, type, true);
                bindTeacher(thumbHolder, teacher, type);
            }
            break;
            // Type 51: a student host with a shared post as data.
            case 51: {
                ImageCardHolder markHolder = holderSet.getMarkHolder();

                DynamicStudent student = host.getDynamicStudent();
                DynamicPost markPost = data.getDynamicPost();

                CommonItemHolder detailHolder = markHolder.getDetail();
                CardViewHolder hostHolder = markHolder.getHeaderHolder();
                ImageListHolder imageListHolder = markHolder.getImageHolder();

                detailHolder.deleteView.setOnClickListener(this);
                detailHolder.deleteView.setTag(position);

                hostHolder.avatarView.setOnClickListener(this);
                hostHolder.avatarView.setTag(position);

                imageListHolder.rootLayout.setOnClickListener(this);
                imageListHolder.rootLayout.setTag(position);

                bindCommon(detailHolder, common);
                bindStudent(hostHolder, student, type, true);
                bindPost(imageListHolder, markPost, type);
            }
            break;
            // Type 53: a student host with an exercise as data. The student card and the common
            // views are separate, so binding the student first is fine.
            case 53: {
                TextCardHolder noteHolder = holderSet.getNoteHolder();

                DynamicStudent student = host.getDynamicStudent();
                AudioSet audioSet = data.getAudioSet();

                CommonItemHolder detailHolder = noteHolder.getDetail();
                CardViewHolder hostHolder = noteHolder.getHeaderHolder();
                TextHolder textHolder = noteHolder.getTextHolder();

                detailHolder.deleteView.setOnClickListener(this);
                detailHolder.deleteView.setTag(position);
                hostHolder.avatarView.setOnClickListener(this);
                hostHolder.avatarView.setTag(position);
                textHolder.rootLayout.setOnClickListener(this);
                textHolder.rootLayout.setTag(position);

                bindStudent(hostHolder, student, type, true);
                bindCommon(detailHolder, common);
                bindAudioSet(textHolder, audioSet);
            }
            break;
            // Type 54: a host student and a befriended student. Only the second card gets false,
            // which is what makes its footer visible.
            case 54: {
                CardPairHolder keyHolder = holderSet.getKeyHolder();

                DynamicStudent student = host.getDynamicStudent();
                DynamicStudent dataStudent = data.getDynamicStudent();

                CommonItemHolder detailHolder = keyHolder.getDetail();
                CardViewHolder hostHolder = keyHolder.getHeaderHolder();
                CardViewHolder footerHolder = keyHolder.getFooterHolder();

                detailHolder.deleteView.setOnClickListener(this);
                detailHolder.deleteView.setTag(position);

                hostHolder.avatarView.setOnClickListener(this);
                hostHolder.avatarView.setTag(position);

                // The whole befriended-student card is clickable. onClick either sends a friend
                // request or opens that student's detail screen.
                footerHolder.rootLayout.setOnClickListener(this);
                footerHolder.rootLayout.setTag(position);

                bindCommon(detailHolder, common);
                bindStudent(hostHolder, student, type, true);
                bindStudent(footerHolder, dataStudent, type, false);
            }
            break;
            // Type 102: a recommended teacher. Only the data part is read, and the host is
            // ignored.
            case 102: {
                ThumbAnswerHolder infoHolder = holderSet.getInfoHolder();

                DynamicTeacher teacher = data.getDynamicTeacher();

                CommonItemHolder detailHolder = infoHolder.getDetail();
                ThreadViewHolder threadHolder = infoHolder.getThumbHolder();

                threadHolder.rootLayout.setOnClickListener(this);
                threadHolder.rootLayout.setTag(position);
                // No tag is set here. onClick has no case for this view's id, so a click reaches
                // the default branch and the tag is never read.
                threadHolder.statusView.setOnClickListener(this);
                threadHolder.extraLayout.setOnClickListener(this);
                threadHolder.extraLayout.setTag(position);

                bindCommon(detailHolder, common);
                bindTeacher(threadHolder, teacher, type);
            }
            break;
            // Type 101: a recommended exercise, with no host.
            case 101: {
                AnswerHolder itemHolder = holderSet.getItemHolder();

                AudioSet audioSet = data.getAudioSet();

                CommonItemHolder detailHolder = itemHolder.getDetail();
                TextHolder textHolder = itemHolder.getTextHolder();

                textHolder.rootLayout.setOnClickListener(this);
                textHolder.rootLayout.setTag(position);

                bindCommon(detailHolder, common);
                bindAudioSet(textHolder, audioSet);
            }
            break;
            // Unknown types, including 0 from an empty type string, bind nothing. The section loop
            // below then hides all eight sections.
            default:
                break;
        }

        // Position of the layout for this type in the container; only that one is shown.
        ItemTypeContainer exerciseHolders = holderSet.getExerciseHolder();
        // Maps each type to its section's position in the container. For example, type 54 gives
        // index 5, which is the sixth root added. Unmatched types keep -1.
        int index = -1;
        switch (type) {
            case 1:
                index = 0;
                break;
            case 2:
                index = 1;
                break;
            case 52:
                index = 2;
                break;
            case 51:
                index = 3;
                break;
            case 53:
                index = 4;
                break;
            case 54:
                index = 5;
                break;
            case 102:
                index = 6;
                break;
            case 101:
                index = 7;
                break;
        }

        // The bound of 8 equals the number of roots added to the container. Every section is
        // visited, because a recycled view may still show the section of its previous type;
        // skipping the GONE step would leave two sections visible in one row.
        for (int i = 0; i < 8; i++) {
            if (index == i) {
                exerciseHolders.layouts.get(i).setVisibility(View.VISIBLE);
            } else {
                exerciseHolders.layouts.get(i).setVisibility(View.GONE);
            }
        }

        return scratchView;
    }

    @Override
    public final void onResult(Object result) {
        if (result instanceof ReceiveFriendRequestModel) {
            Logger.e("", "");
        }
    }

    @Override
    public final void onError(Object result) {
    }

    /**
     * Opens the teacher detail screen with the id under the "teacher_id" extra. A null id is
     * passed through unchanged.
     */
    private void openTeacherDetail(String id) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra("teacher_id", id);
        context.startActivity(intent);
    }

    /**
     * Dispatches on the clicked view's id. Every handled case casts the view's tag to Integer,
     * which relies on getView having set the row position on that view.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Teacher sections that show a teacher as data (recommended teacher, followed teacher)
            // open the teacher from the data part.
            case R.id.recommend_teacher_teacher:
            case R.id.student_follow_teacher_teacher: {
                int index = (Integer) view.getTag();
                if (items != null && items.get(index) != null) {
                    if (items.get(index).getDynamicData() != null && items.get(index).getDynamicData().getDynamicTeacher() != null) {
                        String teacherId = items.get(index).getDynamicData().getDynamicTeacher().getId();
                        openTeacherDetail(teacherId);
                    }
                }
            }
            break;
            // Teacher avatars in teacher-host sections open the host teacher instead.
            case R.id.teacher_sell_exercises_photo:
            case R.id.teacher_share_post_photo: {
                int index = (Integer) view.getTag();
                if (items != null && items.get(index) != null) {
                    if (items.get(index).getDynamicHost() != null && items.get(index).getDynamicHost().getDynamicTeacher() != null) {
                        String teacherId = items.get(index).getDynamicHost().getDynamicTeacher().getId();
                        openTeacherDetail(teacherId);
                    }
                }
            }
            break;
            // All three exercise cards open the exercise detail screen with the data part's
            // exercise id under "item_id".
            case R.id.teacher_sell_exercises_exercise:
            case R.id.recommend_exercise_exercise:
            case R.id.student_share_buy_exercise_exercise_common: {
                int index = (Integer) view.getTag();
                if (items != null && items.get(index) != null) {
                    if (items.get(index).getDynamicData() != null && items.get(index).getDynamicData().getAudioSet() != null) {
                        String id = items.get(index).getDynamicData().getAudioSet().getId();
                        Intent intent = new Intent(context, ExerciseBookDetailActivity.class);
                        intent.putExtra("item_id", id);
                        context.startActivity(intent);
                    }
                }
            }
            break;
            // Student avatars open the friend detail screen only when isFriend is exactly "true".
            // This equals check is case-sensitive, unlike the Boolean.parseBoolean used in
            // binding, so "TRUE" shows the friend icon but does not open the screen.
            case R.id.student_follow_teacher_photo_student:
            case R.id.student_add_friend_host_photo:
            case R.id.student_share_buy_exercise_photo:
            case R.id.student_share_post_photo:
            case R.id.student_follow_teacher_photo: {
                int index = (Integer) view.getTag();
                if (items != null && items.get(index) != null) {
                    if (items.get(index).getDynamicHost() != null && items.get(index).getDynamicHost().getDynamicStudent() != null) {
                        if ("true".equals(items.get(index).getDynamicHost().getDynamicStudent().getIsFriend())) {
                            String studentId = items.get(index).getDynamicHost().getDynamicStudent().getId();
                            FriendDetailActivity.start(context, studentId);
                        }
                    }
                }
            }
            break;
            // Follow buttons for a teacher shown in the data part, from the recommended-teacher
            // and followed-teacher sections.
            case R.id.ll_recommend_teacher_friend_follow:
            case R.id.ll_student_follow_reacher_follow: {
                int index = (Integer) view.getTag();
                if (items != null && items.get(index) != null) {
                    if (items.get(index).getDynamicData() != null && items.get(index).getDynamicData().getDynamicTeacher() != null) {
                        String teacherId = items.get(index).getDynamicData().getDynamicTeacher().getId();
                        boolean isFollowed = Boolean.parseBoolean(items.get(index).getDynamicData().getDynamicTeacher().getIsFollowed());
                        // The network check comes first and returns early, so with no network
                        // neither the login state nor the follow state matters.
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.show(context, "没有网络了，检查一下吧！");
                            return;
                        }
                        // A follow request is sent only when logged in and not already following.
                        // FollowTeacherListener gets the adapter, row index and teacher id to
                        // handle the reply. A logged-in user who already follows gets no feedback.
                        if (AppPrefs.isLoggedIn(context) && !isFollowed) {
                            TeacherApi api = new TeacherApi(context);
                            api.setListener(new FollowTeacherListener(DynamicAdapter.this, index, teacherId));
                            api.followTeacher(teacherId, 1);
                        } else {
                            if (!AppPrefs.isLoggedIn(context)) {
                                ToastUtil.showNetworkErrorToast(context);
                            }
                        }
                    }
                }
            }
            break;
            // The befriended-student card: a student who is not yet a friend gets a friend
            // request, and a friend opens the friend detail screen.
            case R.id.student_add_friend_friend: {
                int index = (Integer) view.getTag();
                if (items != null && items.get(index) != null) {
                    if (items.get(index).getDynamicData() != null && items.get(index).getDynamicData().getDynamicStudent() != null) {
                        String isFriend = items.get(index).getDynamicData().getDynamicStudent().getIsFriend();
                        String studentId = items.get(index).getDynamicData().getDynamicStudent().getId();
                        if (!Boolean.parseBoolean(isFriend)) {
                            // A new FriendRequest is built for each click, and no listener is
                            // attached to it here.
                            FriendRequest sender = new FriendRequest(context, 1);
                            sender.sendRequest(studentId);
                        } else {
                            FriendDetailActivity.start(context, studentId);
                        }
                    }
                }
            }
            break;
            // A student's shared post opens the circle detail screen. The post id goes under
            // "topic_id", and "fromNotification" is set to true, in one Bundle.
            case R.id.student_share_post_teacher_post: {
                int index = (Integer) view.getTag();
                if (items != null && items.get(index) != null) {
                    if (items.get(index).getDynamicData() != null && items.get(index).getDynamicData().getDynamicPost() != null) {
                        String dynamicId = items.get(index).getDynamicData().getDynamicPost().id;
                        Intent intent = new Intent(context, CircleDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("topic_id", dynamicId);
                        bundle.putBoolean("fromNotification", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
            break;
            // A teacher's post opens the teacher dynamic detail screen with the post id under
            // "dynamic_id".
            case R.id.teacher_post: {
                int index = (Integer) view.getTag();
                if (items != null && items.get(index) != null) {
                    if (items.get(index).getDynamicData() != null && items.get(index).getDynamicData().getDynamicPost() != null) {
                        String dynamicId = items.get(index).getDynamicData().getDynamicPost().id;
                        Intent intent = new Intent(context, DynamicTeacherDetailActivity.class);
                        intent.putExtra("dynamic_id", dynamicId);
                        context.startActivity(intent);
                    }
                }
            }
            break;
            // The delete buttons of the four student-host sections ask for confirmation before
            // anything is sent.
            case R.id.student_add_friend_host_delete:
            case R.id.student_follow_teacher_delete_student:
            case R.id.student_share_buy_exercise_delete:
            case R.id.student_share_post_delete: {
                int index = (Integer) view.getTag();
                if (items != null && items.get(index) != null) {
                    if (items.get(index).getDynamicItemCommon() != null && items.get(index).getDynamicItemCommon() != null) {
                        String dynamicItemId = items.get(index).getDynamicItemCommon().getId();
                        // The dialog asks whether to delete this item, with cancel and delete
                        // buttons. DeleteConfirmListener receives the adapter, the item's common
                        // id and the row index.
                        new ConfirmDialog(context, "是否删除该动态?", "取消", "删除", new DeleteConfirmListener(DynamicAdapter.this, dynamicItemId, index), (byte) 0).show();
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}

/*
 * Binds a cursor of reply rows into list items for one post's detail list. Row 0 also draws the
 * post itself in a header section, using the post that CircleDao finds by that row's replyId.
 * Later rows hide the header and show only reply data from the cursor. getView moves the cursor
 * and reuses or inflates a row through newView, which caches child views in a CircleViewHolder
 * tag; bindView then fills the row. Taps go to small listener classes that read the adapter's
 * package-visible fields, mainly circleModel and context. The adapter also receives delete and
 * support-dialog API results and relays header share taps to its callback.
 */
package com.calsazo.education.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.education.CircleDetailCallback;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.RankListActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.FriendRequest;
import com.calsazo.education.helper.DateUtils;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.DeletePostModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.SupportDialog;
import com.calsazo.education.widget.SupportDialogListener;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

public final class CircleDetailAdapter extends SimpleCursorAdapter implements ApiListener, SupportDialogListener {

    /**
     * Receives header share bundles and comment-area reload requests. handleBundleClick calls it
     * directly, so it must be set through setListener before a share tap arrives.
     */
    CircleDetailCallback listener;
    /**
     * The post drawn in the header. It starts as an empty model and is replaced by the constructor
     * argument. bindView swaps in the stored copy from CircleDao when row 0 binds. Listeners read
     * it at tap time, not when they are created.
     */
    CircleModel circleModel = new CircleModel();

    Context context;

    private LayoutInflater inflater;
    /**
     * Created in loadTopic with this adapter as listener, so its results come back through
     * onResult.
     */
    private FriendRequest supportRequest;
    /**
     * The last SupportDetailV2 result, which is used to build supportDialog.
     */
    private SupportDetailV2 supportDetail;
    /**
     * Created only when a SupportDetailV2 result arrives. A later SupportAction result calls
     * onSupported on it, so that result must come after the detail result.
     */
    private SupportDialog supportDialog;

    /**
     * The author id from the last qualifying avatar tap, set by AvatarClickListener.
     */
    String selectedUserId;
    /**
     * The friend-request helper created when a non-friend's avatar is tapped.
     */
    FriendRequest addFriendHelper;

    /**
     * circle_detail_item is the row layout; the inflater stored here is what newView uses.
     * circleModel can later be replaced through setCircleModel or by bindView.
     */
    public CircleDetailAdapter(Context context, Cursor cursor, String[] from, int[] to, CircleModel circleModel) {
        super(context, R.layout.circle_detail_item, cursor, from, to);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.circleModel = circleModel;
    }

    public void setListener(CircleDetailCallback listener) {
        this.listener = listener;
    }

    public void setCircleModel(CircleModel model) {
        this.circleModel = model;
    }

    /**
     * Collects each distinct postId seen while binding; each id is added once.
     */
    private ArrayList<String> postIds = new ArrayList<String>();

    /**
     * Replaces the base getView so that bindView also receives the row position. It throws if the
     * cursor is invalid or cannot reach the position. A reused convertView must come from newView,
     * because bindView casts its tag to CircleViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (!mDataValid) {
            throw new IllegalStateException(
                    "this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position "
                    + position);
        }

        if (convertView == null) {
            v = newView(mContext, mCursor, parent);
        } else {
            v = convertView;
        }
        bindView(v, mCursor, position);

        return v;
    }

    /**
     * Fills one row. The reply part (avatar, name, content, photo, time, gender) always comes from
     * the cursor row. The header part comes from circleModel and is drawn only at cursor position
     * 0, where circleModel may be replaced by the stored post. Rows are recycled, so most
     * visibility settings are made on both branches to avoid leaving state from a previous row.
     */
    private void bindView(View view, Cursor cursor, int position) {
        CircleViewHolder holder = (CircleViewHolder) view.getTag();

        // Columns are looked up by name, so each of these names must be in the cursor's
        // projection.
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        int userGender = cursor.getInt(cursor.getColumnIndex("userGender"));
        String postContent = cursor.getString(cursor.getColumnIndex("postContent"));
        String postPic = cursor.getString(cursor.getColumnIndex("postPic"));
        String userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
        long postCreateTime = cursor.getLong(cursor.getColumnIndex("postCreateTime"));
        String postId = cursor.getString(cursor.getColumnIndex("postId"));
        String replyId = cursor.getString(cursor.getColumnIndex("replyId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String isFriend = cursor.getString(cursor.getColumnIndex("is_friend"));
        cursor.getInt(cursor.getColumnIndex("topType"));

        // For "true" or "false", row 0 toggles friendIcon and other rows toggle topFriendIcon. An
        // empty value or any other text leaves both icons as they were.
        if(StringUtils2.isEmpty(isFriend)==false){
            if("true".equals(isFriend)){
                if(position ==0)
                    holder.friendIcon.setVisibility(View.VISIBLE);
                else
                    holder.topFriendIcon.setVisibility(View.VISIBLE);
            }else if("false".equals(isFriend)){
                if(position ==0)
                    holder.friendIcon.setVisibility(View.GONE);
                else
                    holder.topFriendIcon.setVisibility(View.GONE);
            }
        }

        // friendIcon is then set again from the same value on every row. It is visible only for
        // "true" and hidden for any other non-empty value, so on row 0 this repeats the step
        // above.
        if (!StringUtils2.isEmpty(isFriend)) {
            if (isFriend.equals("true")) {
                holder.friendIcon.setVisibility(View.VISIBLE);
            } else {
                holder.friendIcon.setVisibility(View.GONE);
            }
        }

        // Fresh listeners are attached on each bind and act on the adapter's state at tap time.
        holder.commentLayout.setOnClickListener(new CommentClickListener(this));
        holder.avatarLayout.setOnClickListener(new AvatarClickListener(this));

        holder.emptyListLayout.setVisibility(View.GONE);


        // The reply text view is shown only when the cursor row has content.
        if (TextUtils.isEmpty(postContent)) {
            holder.replyContentView.setVisibility(View.GONE);
        } else {
            holder.replyContentView.setVisibility(View.VISIBLE);
        }

        // The header gender icon follows circleModel: 2 shows girl, 1 shows boy. Any other value,
        // or a null model, hides it.
        if (circleModel != null && circleModel.userGender == 2) {
            holder.genderView.setImageResource(R.drawable.girl);

            holder.genderView.setVisibility(View.VISIBLE);
        } else if (circleModel != null && circleModel.userGender == 1) {
            holder.genderView.setImageResource(R.drawable.boy);

            holder.genderView.setVisibility(View.VISIBLE);
        } else {
            holder.genderView.setImageResource(R.drawable.boy);

            holder.genderView.setVisibility(View.GONE);
        }

        if (!postIds.contains(postId)) {
            postIds.add(postId);
        }

        // Header branch, for the row at cursor position 0 only. If CircleDao finds the post by
        // replyId, that post fills the share bundle and replaces circleModel. Otherwise the bundle
        // stays empty and the existing circleModel is drawn.
        if (cursor.getPosition() == 0) {
            CircleModel model = CircleDao.findByPostId(mContext, replyId);
            Bundle b = new Bundle();
            if (model != null) {
                b.putString("image_url", model.postPic);
                b.putString("content", model.postContent);
                b.putString("topic_id", model.postId);
                b.putString("image_urls", model.imageUrls);
            }

            holder.shareLayout.setOnClickListener(new HeaderClickListener(this, b));

            if (model != null) {
                circleModel = model;
            }
            CircleModel m = circleModel;

            // An empty title hides the title view.
            if (!TextUtils.isEmpty(m.title)) {
                holder.titleView.setText(m.title);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            holder.mainLayout.setVisibility(View.VISIBLE);

            holder.nameView.setText(m.userName);
            holder.gradeView.setText(m.userGrade);
            // With no avatar URL, a placeholder is chosen by gender: 2 gives ic_girl, 1 gives
            // ic_boy, and anything else gives ic_gray.
            if (TextUtils.isEmpty(m.userAvatar)) {
                if (m.userGender == 2) {
                    holder.avatarView.setImageResource(R.drawable.ic_girl);
                } else if (m.userGender == 1) {
                    holder.avatarView.setImageResource(R.drawable.ic_boy);
                } else {
                    holder.avatarView.setImageResource(R.drawable.ic_gray);
                }
            } else {
                ImageLoader.getInstance().displayImage(m.userAvatar, holder.avatarView, EDUApplication.avatarOptions, null);
            }

            // School and grade fall back to empty text when missing.
            if (m.userSchool != null && m.userSchool != "")
                holder.userSchoolView.setText(m.userSchool);
            else
                holder.userSchoolView.setText("");

            if (m.userGrade != null && m.userGrade != "")
                holder.userGradeView.setText(m.userGrade);
            else
                holder.userGradeView.setText("");


            // imageUrls holds a bracketed, comma-separated list of urls
            String imgUrls = m.imageUrls;
            // For "[a.jpg, b.jpg]" the first and last characters are dropped, giving "a.jpg,
            // b.jpg", which splits on ", " into a.jpg and b.jpg. A value of two characters or
            // fewer, such as "[]", leaves the list empty. A null value appends the text "null" to
            // the buffer, so the imgUrls null check is what keeps it out.
            ArrayList<String> imageUrl = new ArrayList<String>();
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(imgUrls);
            if (urlBuffer.length() > 2 && imgUrls != null && imgUrls.length() > 2) {
                // The last character is deleted before the first one. This keeps the end index,
                // taken from imgUrls, equal to the buffer's last position.
                urlBuffer.deleteCharAt(imgUrls.length() - 1).deleteCharAt(0);
                String[] urls = urlBuffer.toString().split(", ");
                for (int i = 0; i < urls.length; i++) {
                    imageUrl.add(urls[i].trim());
                }
                Logger.e("imageUrl.toString()", imageUrl.toString());
            }

            // Two or more URLs use the four-slot grid. With 3 URLs, slots 0 to 2 load and slot 3
            // becomes INVISIBLE, which keeps its layout space. URLs after the fourth are not
            // shown.
            if (imageUrl.size() > 1) {
                holder.photoView.setVisibility(View.GONE);
                holder.picListLayout.setVisibility(View.VISIBLE);

                int i, len = imageUrl.size();
                for (i = 0; i < 4; i++) {
                    ImageView iv = holder.picViews.get(i);
                    if (i < len) {
                        iv.setVisibility(View.VISIBLE);
                        String url = imageUrl.get(i);
                        ToastUtil.displayImage(url, iv, EDUApplication.imageOptions);
                        iv.setOnClickListener(new GridImageClickListener(this, url));
                    } else {
                        iv.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (imageUrl.size() == 1 || !TextUtils.isEmpty(m.postPic)) {
                holder.picListLayout.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.VISIBLE);

                String url = "";
                if (imageUrl.size() == 1) {
                    url = imageUrl.get(0);
                } else if (!TextUtils.isEmpty(m.postPic)) {
                    url = m.postPic;
                }
                ToastUtil.displayImage(url, holder.photoView, EDUApplication.imageOptions);
                holder.photoView.setOnClickListener(new PhotoClickListener(this, url));
            } else {
                holder.photoView.setVisibility(View.GONE);
                holder.picListLayout.setVisibility(View.GONE);
            }

            holder.postTimeView.setText(DateUtils.formatTime(m.postCreateTime, mContext));

            // A zero count hides its view rather than showing 0.
            if (m.postUpCount == 0) {
                holder.upCountView.setVisibility(View.GONE);
            } else {
                holder.upCountView.setVisibility(View.VISIBLE);
                holder.upCountView.setText("" + m.postUpCount);
            }

            if (m.postCommentCount == 0) {
                holder.commentCountView.setVisibility(View.GONE);
            } else {
                holder.commentCountView.setVisibility(View.VISIBLE);
                holder.commentCountView.setText("" + m.postCommentCount);
            }

            holder.contentView.setText(m.postContent);

            // isSupport 0 selects heart_select_style; any other value selects
            // heart_unselect_style.
            if (m.isSupport == 0) {
                holder.upIcon.setImageResource(R.drawable.heart_select_style);
            } else {
                holder.upIcon.setImageResource(R.drawable.heart_unselect_style);
            }

            // Only topType 5 shows the yellow star.
            if (m.topType == 5) {
                holder.yellowStarView.setVisibility(View.VISIBLE);
            } else {
                holder.yellowStarView.setVisibility(View.GONE);
            }

            if ("true".equals(m.is_friend)) {
                holder.topFriendIcon.setVisibility(View.VISIBLE);
            } else {
                holder.topFriendIcon.setVisibility(View.GONE);
            }

            // The delete icon and its divider appear only when the signed-in user's id equals the
            // post author's id. A null on either side hides them.
            holder.allView.setVisibility(View.GONE);
            String thisUserId = AppPrefs.getUserId(mContext);
            if (thisUserId != null && m.userId != null && thisUserId.equals(m.userId)) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
            }

            holder.deleteIcon.setOnClickListener(new DeleteClickListener(this));

            // One listener serves both the heart icon and its surrounding layout, so a tap on
            // either toggles support the same way.
            SupportClickListener supportClickListener = new SupportClickListener(this, holder);
            holder.upIcon.setOnClickListener(supportClickListener);
            holder.loveLayout.setOnClickListener(supportClickListener);

            holder.mainLayout.setOnClickListener(new ReplyClickListener(this));
        } else {
            // Rows after the first hide the whole header section.
            holder.mainLayout.setVisibility(View.GONE);
        }

        // louzhuIcon is shown on rows whose cursor userId matches circleModel's userId. A null
        // author id hides it on every row.
        if (circleModel.userId != null && circleModel.userId.equals(userId)) {
            holder.louzhuIcon.setVisibility(View.VISIBLE);
        } else {
            holder.louzhuIcon.setVisibility(View.GONE);
        }

        // Runs on every row: contentView visibility follows circleModel's content, not the cursor
        // row.
        if (TextUtils.isEmpty(circleModel.postContent)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
        }

        // Reply avatar placeholders use the same gender mapping as the header, but with the cursor
        // row's gender.
        if (TextUtils.isEmpty(userAvatar)) {
            if (userGender == 2) {
                holder.replyAvatarView.setImageResource(R.drawable.ic_girl);
            } else if (userGender == 1) {
                holder.replyAvatarView.setImageResource(R.drawable.ic_boy);
            } else {
                holder.replyAvatarView.setImageResource(R.drawable.ic_gray);
            }
        } else {
            ImageLoader.getInstance().displayImage(userAvatar, holder.replyAvatarView, EDUApplication.avatarOptions, null);
        }


        // The photo is requested with "v2" appended to postPic, while the click listener gets
        // postPic unchanged. PicLoadListener puts the finished bitmap on the holder's reply photo
        // view.
        if (TextUtils.isEmpty(postPic)) {
            holder.replyPhotoView.setVisibility(View.GONE);
        } else {
            holder.replyPhotoView.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(postPic + "v2", holder.replyPhotoView, EDUApplication.replyPhotoOptions, new PicLoadListener(this, holder));

            holder.replyPhotoView.setOnClickListener(new ImageClickListener(this, postPic));
        }


        holder.replyNameView.setText(userName);
        holder.replyContentView.setText(postContent);
        holder.replyTimeView.setText(DateUtils.formatTime(postCreateTime, context));

        // Reply gender is 2 for girl and 1 for boy; any other value hides the icon.
        if (userGender == 2) {
            holder.replyGenderView.setImageResource(R.drawable.girl);

            holder.replyGenderView.setVisibility(View.VISIBLE);
        } else if (userGender == 1) {
            holder.replyGenderView.setImageResource(R.drawable.boy);

            holder.replyGenderView.setVisibility(View.VISIBLE);
        } else {
            holder.replyGenderView.setVisibility(View.GONE);
        }
    }


    /**
     * Inflates circle_detail_item without a parent and caches the row's child views in a
     * CircleViewHolder set as the view's tag, which bindView reads back. picViews lists the four
     * grid slots in order, matching bindView's loop over indexes 0 to 3.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = inflater.inflate(R.layout.circle_detail_item, null);

        CircleViewHolder holder = new CircleViewHolder(this);
        holder.emptyListLayout = (LinearLayout) v.findViewById(R.id.empty_list_detail);
        holder.avatarLayout = (FrameLayout) v.findViewById(R.id.avatar_layout);
        holder.avatarView = (ImageView) v.findViewById(R.id.avatar);
        holder.nameView = (TextView) v.findViewById(R.id.name);
        holder.gradeView = (TextView) v.findViewById(R.id.grade);
        holder.genderView = (ImageView) v.findViewById(R.id.gender);
        holder.contentView = (TextView) v.findViewById(R.id.content);
        holder.deleteIcon = (ImageView) v.findViewById(R.id.iv_delete);
        holder.photoView = (ImageView) v.findViewById(R.id.photo);
        holder.postTimeView = (TextView) v.findViewById(R.id.post_time_content);
        holder.upCountView = (TextView) v.findViewById(R.id.up_count);
        holder.commentCountView = (TextView) v.findViewById(R.id.comment_content);
        holder.commentIcon = (ImageView) v.findViewById(R.id.comment);

        holder.replyNameView = (TextView) v.findViewById(R.id.reply_name);
        holder.replyContentView = (TextView) v.findViewById(R.id.reply_content);
        holder.replyTimeView = (TextView) v.findViewById(R.id.reply_time);
        holder.mainLayout = (RelativeLayout) v.findViewById(R.id.circle_main);
        holder.replyPhotoView = (ImageView) v.findViewById(R.id.reply_photo);
        holder.replyAvatarView = (ImageView) v.findViewById(R.id.reply_avatar);
        holder.allView = (TextView) v.findViewById(R.id.all);
        holder.upIcon = (ImageView) v.findViewById(R.id.up);
        holder.replyDetailView = (TextView) v.findViewById(R.id.reply_detail);
        holder.replyGenderView = (ImageView) v.findViewById(R.id.reply_gender);
        holder.shareLayout = (LinearLayout) v.findViewById(R.id.share_ll);
        holder.louzhuIcon = (ImageView) v.findViewById(R.id.is_louzhu);

        holder.titleView = (TextView) v.findViewById(R.id.title);
        holder.friendIcon = (ImageView) v.findViewById(R.id.is_friend);
        holder.topFriendIcon = (ImageView) v.findViewById(R.id.top_is_friend);
        holder.picListLayout = (LinearLayout) v.findViewById(R.id.ll_circle_pic_list);
        holder.firstPicView = (ImageView) v.findViewById(R.id.iv_circle_pic_first);
        holder.secondPicView = (ImageView) v.findViewById(R.id.iv_circle_pic_second);
        holder.thirdPicView = (ImageView) v.findViewById(R.id.iv_circle_pic_third);
        holder.fourthPicView = (ImageView) v.findViewById(R.id.iv_circle_pic_fourth);
        holder.picViews = new ArrayList<ImageView>();
        holder.picViews.add(holder.firstPicView);
        holder.picViews.add(holder.secondPicView);
        holder.picViews.add(holder.thirdPicView);
        holder.picViews.add(holder.fourthPicView);
        holder.userGradeView = (TextView) v.findViewById(R.id.user_grade);
        holder.userSchoolView = (TextView) v.findViewById(R.id.user_school);
        holder.loveLayout = (LinearLayout) v.findViewById(R.id.love);
        holder.commentLayout = (LinearLayout) v.findViewById(R.id.comment_ll);
        holder.yellowStarView = (ImageView) v.findViewById(R.id.iv_yellow_star);
        holder.lineView = v.findViewById(R.id.line_4);

        v.setTag(holder);

        return v;
    }


    @Override
    public void onError(Object message) {

    }

    /**
     * Dispatches on result type. DeletePostModel removes the post from CircleDao by topicId,
     * finishes the host if it is an Activity, and shows a toast. SupportDetailV2 is kept and shown
     * in a SupportDialog that closes on an outside touch and reports back to this adapter.
     * SupportAction tells the open dialog the support succeeded, so it relies on a SupportDetailV2
     * result having created the dialog first.
     */
    @Override
    public void onResult(Object result) {
        if (result instanceof DeletePostModel) {
            DeletePostModel model = (DeletePostModel) result;
            String topicId = model.topicId;
            CircleDao.deleteByPostId(mContext, topicId);

            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }

            ToastUtil.show(mContext, "删除成功");
        } else if (result instanceof SupportDetailV2) {
            supportDetail = (SupportDetailV2) result;
            supportDialog = new SupportDialog(mContext, supportDetail);
            supportDialog.setCanceledOnTouchOutside(true);

            supportDialog.setListener(this);
            supportDialog.show();
        } else if (result instanceof SupportAction) {
            supportDialog.onSupported();
        }

    }


    /**
     * Forwards a header share bundle to the callback; listener must be non-null by this point.
     */
    protected void handleBundleClick(Bundle args) {
        listener.onBundleReceived(args);
    }

    /**
     * Called by the support dialog. It asks a new FriendRequest to support the given user, and
     * results come back through onResult.
     */
    @Override
    public void loadTopic(String userId) {
        supportRequest = new FriendRequest(mContext, 0);
        supportRequest.setListener(this);
        supportRequest.supportFriend(userId);
    }

    /**
     * The context is cast to Activity without a check, so it must be one. The current screen is
     * finished, RankListActivity is started, and the push-left animations are applied to that
     * transition.
     */
    @Override
    public void openRankList() {
        Activity act = (Activity) this.mContext;
        act.finish();
        act.startActivity(new Intent(act, RankListActivity.class));
        act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    @Override
    public void onEmptyTip(String errorMessage) {

    }
}

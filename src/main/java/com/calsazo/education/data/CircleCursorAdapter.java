/*
 * Renders circle posts from a database cursor into list rows and handles the taps and server
 * replies those rows trigger. The list type, set before rows are created, picks one of four row
 * layouts in newView and decides which parts bindView shows, such as the reply text, the delete
 * button and the top-post banner. Taps on a row go to small listener objects that call back into
 * the adapter. A like toggle writes the new state to the local store before its request is sent,
 * while a delete reply removes the post from the store. Replies arrive in onResult, which
 * dispatches on the model type to remove a post, open a detail screen, or show and update a
 * support dialog.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.CircleDetailActivity;
import com.calsazo.education.CircleFragment;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.MyPostActivity;
import com.calsazo.education.RankListActivity;
import com.calsazo.education.ShareCallback;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.CircleApi;
import com.calsazo.education.api.FriendRequest;
import com.calsazo.education.helper.DateUtils;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.DeletePostModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.SupportDialog;
import com.calsazo.education.widget.SupportDialogListener;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item click listener, API listener and support dialog listener, so the requests
 * created here report back into onResult or onError of this same object.
 */
public final class CircleCursorAdapter extends SimpleCursorAdapter implements AdapterView.OnItemClickListener, ApiListener, SupportDialogListener {
    private ShareCallback presenter;
    private CircleFragment fragment;
    private LayoutInflater inflater;
    Context launchContext;
    private boolean loading = false;
    /**
     * Selects the row layout and display rules: 0 is the main circle layout, 1 circle_item_my, 2
     * the reply layout, 3 circle_item_mysurpport; newView has no branch for other values.
     */
    private int listType = 0;
    private FriendRequest supportRequest;
    FriendRequest dataHelper;

    private SupportDetailV2 supportDetail;
    String pendingId;

    // Flips the post's like state in the local store and sends it to the server.
    static void toggleSupport(CircleCursorAdapter adapter, String postId, int isSupport) {
        // The argument is the like state captured at bind time, so 1 becomes 0 and every other
        // value, including 0, becomes 1.
        int newState;
        if (isSupport == 1) {
            newState = 0;
        } else {
            newState = 1;
        }
        CircleModel model = CircleDao.findByPostId(adapter.mContext, postId);
        // Goes on only when the stored post exists and is not already at the new state. With
        // isSupport 1, newState is 0, so a stored 0 skips everything while a stored 1 proceeds. A
        // second tap on a row that has not been rebound passes the same stale isSupport, finds the
        // store already changed, and does nothing.
        if (model != null && (model.isSupport != 1 || newState != 1) && (model.isSupport != 0 || newState != 0)) {
            // The analytics event is chosen from the stored state, not from the argument.
            if (model.isSupport == 1) {
                MobclickAgent.onEvent(adapter.mContext, "Cir_UnFavour");
                TCAgent.onEvent(adapter.mContext, "Cir_UnFavour");
            } else {
                MobclickAgent.onEvent(adapter.mContext, "Cir_Favour");
                TCAgent.onEvent(adapter.mContext, "Cir_Favour");
            }
            CircleDao.updateSupport(adapter.mContext, postId, newState);
            // The flag is true exactly when the new state is 0.
            CircleDao.adjustCount(adapter.mContext, postId, "postUpCount", newState == 0);
            CircleApi favourRequest = new CircleApi(adapter.mContext);
            favourRequest.setListener(adapter);
            // The request carries the value from before the toggle, isSupport, not newState; its
            // reply comes back to this adapter's listener methods.
            favourRequest.supportTopic(postId, isSupport);
        }
    }

    /**
     * Only asks for confirmation; the ConfirmListener keeps the adapter and post id, and the post
     * leaves the local store in onResult once a DeletePostModel reply arrives.
     */
    static void showDeleteDialog(CircleCursorAdapter adapter, String postId) {
        ConfirmListener listener = new ConfirmListener(adapter, postId);
        new ConfirmDialog(adapter.mContext, adapter.mContext.getResources().getString(R.string.cancel),
                adapter.mContext.getResources().getString(R.string.delete),
                adapter.mContext.getResources().getString(R.string.alert_delete), listener).show();
    }

    public CircleCursorAdapter(final Context launchContext, CircleFragment fragment, Cursor cursor, String[] from, int[] to, boolean loading) {
        // The superclass always receives circle_item, but rows come from the overridden newView,
        // which inflates its own layout based on listType.
        super(launchContext, R.layout.circle_item, cursor, from, to);
        this.fragment = fragment;
        this.launchContext = launchContext;
        inflater = (LayoutInflater) launchContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loading = loading;
    }

    public void setPresenter(ShareCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * Must be called before the list creates rows, because newView reads it to choose a layout and
     * getView reuses any convertView as it is.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (!mDataValid) {
            throw new IllegalStateException("this should only be called " + "when the cursor is valid");
        }
        // bindView reads whatever row the cursor is on, so the move has to succeed before binding.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View v;
        if (convertView == null) {
            v = newView(mContext, mCursor, parent);
        } else {
            v = convertView;
        }

        bindView(v, mContext, mCursor);

        return v;
    }

    public void stopLoading() {
        loading = false;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder is the tag that newView attached; a view without that tag cannot be bound
        // here.
        final CoursewareViewHolder holder = (CoursewareViewHolder) view.getTag();

        // Every column is looked up by name on each bind; the two counts are read as long values
        // and the like flag as an int.
        final String userName = cursor.getString(cursor.getColumnIndex("userName"));
        final String userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
        final String userId = cursor.getString(cursor.getColumnIndex("userId"));
        final String postContent = cursor.getString(cursor.getColumnIndex("postContent"));
        final String postPic = cursor.getString(cursor.getColumnIndex("postPic"));
        final String imageUrls = cursor.getString(cursor.getColumnIndex("imageUrls"));
        final long postCreateTime = cursor.getLong(cursor.getColumnIndex("postCreateTime"));
        long postUpCount = cursor.getLong(cursor.getColumnIndex("postUpCount"));
        long postCommentCount = cursor.getLong(cursor.getColumnIndex("postCommentCount"));
        final int isSupport = cursor.getInt(cursor.getColumnIndex("isSupport"));
        final String postId = cursor.getString(cursor.getColumnIndex("postId"));
        final int userGender = cursor.getInt(cursor.getColumnIndex("userGender"));
        int topType = cursor.getInt(cursor.getColumnIndex("topType"));
        String myReplyContent = cursor.getString(cursor.getColumnIndex("myReplyContent"));
        String isFriend = cursor.getString(cursor.getColumnIndex("is_friend"));
        String userGrade = cursor.getString(cursor.getColumnIndex("userGrade"));
        String userSchool = cursor.getString(cursor.getColumnIndex("userSchool"));

        // The bundle stored as the name view's tag carries the image list, single image, text and
        // topic id for whatever later reads that tag.
        Bundle bundle = new Bundle();
        bundle.putString("image_urls", imageUrls);
        bundle.putString("image_url", postPic);
        bundle.putString("content", postContent);
        bundle.putString("topic_id", postId);
        holder.nameView.setTag(bundle);

        // Only the reply layout of list type 2 has myReplyView; when the reply text is empty, a
        // fixed placeholder label is shown.
        if (listType == 2) {
            if (TextUtils.isEmpty(myReplyContent)) {
                holder.myReplyView.setText("[图片]");
            } else {
                holder.myReplyView.setText(myReplyContent);
            }
        }

        holder.shareLayout.setOnClickListener(new TagClickListener(this, holder));

        // With text present, the empty-content view is hidden; with no text, the content view is
        // hidden, and the next check decides whether the empty view appears.
        if (TextUtils.isEmpty(postContent)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentEmptyView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(postContent);
        }

        if ((listType == 1 || listType == 2 || listType == 3) && TextUtils.isEmpty(postContent)) {
            holder.contentEmptyView.setVisibility(View.VISIBLE);
        }

        // Only the exact strings true and false change the badge; other non-empty values leave it
        // as it was, and the view exists only in the list type 0 layout.
        if (!StringUtils2.isEmpty(isFriend)) {
            if (holder.isFriendView != null) {
                if ("true".equals(isFriend)) {
                    holder.isFriendView.setVisibility(View.VISIBLE);
                } else if ("false".equals(isFriend)) {
                    holder.isFriendView.setVisibility(View.GONE);
                }
            }
        }

        holder.nameView.setText(userName);
        // Without an avatar URL, gender picks the fallback icon: 2 girl, 1 boy, anything else
        // gray.
        if (TextUtils.isEmpty(userAvatar)) {
            if (userGender == 2) {
                holder.avatarView.setImageResource(R.drawable.ic_girl);
            } else if (userGender == 1) {
                holder.avatarView.setImageResource(R.drawable.ic_boy);
            } else {
                holder.avatarView.setImageResource(R.drawable.ic_gray);
            }
        } else {
            ToastUtil.displayImage(userAvatar, holder.avatarView, EDUApplication.avatarOptions);
        }
        holder.avatarLayout.setOnClickListener(new FriendClickListener(this, userId, isFriend));

        List<String> pictures = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();
        sb.append(imageUrls);
        // StringBuffer.append(null) adds the four characters of null, so the separate null check
        // keeps that text from being parsed. A value of two characters or fewer, such as [],
        // yields no pictures.
        if (sb.length() > 2 && imageUrls != null && imageUrls.length() > 2) {
            // Strips the bracket at each end; the last character goes first so that index 0 is
            // still valid. Example: [a, b] becomes a, b and then splits into a and b.
            sb.deleteCharAt(imageUrls.length() - 1).deleteCharAt(0);
            String[] urls = sb.toString().split(", ");
            for (int i = 0; i < urls.length; i++) {
                pictures.add(urls[i].trim());
            }
        }
        if (pictures.size() > 1) {
            holder.photoView.setVisibility(View.GONE);
            holder.picListLayout.setVisibility(View.VISIBLE);
            int count = pictures.size();
            // There are always four slots. With five URLs only the first four are shown; with two,
            // slots 2 and 3 become invisible, keeping their space, and a tap on them opens the
            // post.
            for (int index = 0; index < 4; index++) {
                ImageView imageView = holder.picViews.get(index);
                if (index < count) {
                    imageView.setVisibility(View.VISIBLE);
                    // The thumbnail loads the URL with v2 appended, while the click listener below
                    // receives the plain URL.
                    ToastUtil.displayImage(pictures.get(index) + "v2", imageView, EDUApplication.imageOptions);

                    String picUrl = pictures.get(index);
                    imageView.setOnClickListener(new OpenUrlClickListener(this, picUrl));
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                    imageView.setOnClickListener(new PageClickListener(this, postId));
                }
            }
        } else if (pictures.size() == 1 || !TextUtils.isEmpty(postPic)) {
            holder.picListLayout.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            String url = "";
            if (pictures.size() == 1) {
                url = pictures.get(0);
            } else if (!TextUtils.isEmpty(postPic)) {
                url = postPic;
            }
            if (!TextUtils.isEmpty(url)) {
                // The listener gets the URL before any suffix. For list type 1 and URL x, the view
                // loads xv2 and a tap opens x; list type 0 loads x itself.
                holder.photoView.setOnClickListener(new OpenLinkClickListener(this, url));
                if (listType != 0) {
                    url += "v2";
                }
                ToastUtil.displayImage(url, holder.photoView, EDUApplication.imageOptions);
            } else {
                // Reached when the single parsed entry trims to empty, as with the value [ ] whose
                // one entry is a space.
                holder.photoView.setVisibility(View.GONE);
                holder.picListLayout.setVisibility(View.GONE);
            }
        } else {
            holder.photoView.setVisibility(View.GONE);
            holder.picListLayout.setVisibility(View.GONE);
        }

        // List type 1 leaves the gender badge untouched.
        if (listType != 1) {
            if (userGender == 2) {
                holder.genderView.setVisibility(View.VISIBLE);
                holder.genderView.setImageResource(R.drawable.girl);
            } else if (userGender == 1) {
                holder.genderView.setVisibility(View.VISIBLE);
                holder.genderView.setImageResource(R.drawable.boy);
            } else {
                holder.genderView.setVisibility(View.GONE);
            }
        }

        holder.timeView.setText(DateUtils.formatTime(postCreateTime, mContext));
        // A zero count hides its label instead of showing 0.
        if (postUpCount == 0) {
            holder.upCountView.setVisibility(View.GONE);
        } else {
            holder.upCountView.setVisibility(View.VISIBLE);
            holder.upCountView.setText(String.valueOf(postUpCount));
        }
        if (postCommentCount == 0) {
            holder.commentCountView.setVisibility(View.GONE);
        } else {
            holder.commentCountView.setVisibility(View.VISIBLE);
            holder.commentCountView.setText(String.valueOf(postCommentCount));
        }

        // A stored 0 gets heart_select_style and every other value gets heart_unselect_style.
        if (isSupport == 0) {
            holder.upView.setImageResource(R.drawable.heart_select_style);
        } else {
            holder.upView.setImageResource(R.drawable.heart_unselect_style);
        }

        NetworkRetryClickListener networkRetryClickListener = new NetworkRetryClickListener(this, postId);
        holder.commentCountView.setOnClickListener(networkRetryClickListener);

        // Both like targets share one listener holding the like state from this bind, so the state
        // it passes changes only after the row is bound again.
        NetworkActionClickListener networkActionClickListener = new NetworkActionClickListener(this, postId, isSupport);
        holder.loveLayout.setOnClickListener(networkActionClickListener);
        holder.upCountView.setOnClickListener(networkActionClickListener);

        holder.deleteView.setOnClickListener(new RemoveClickListener(this, postId));
        String thisUserId = AppPrefs.getUserId(mContext);
        // Only the signed-in user's own posts can show delete. List types 2 and 3 never show it,
        // and the others show it only while the static MyPostActivity.isMyPost is empty.
        if (thisUserId != null && thisUserId.equals(userId)) {
            if (listType == 2 || listType == 3) {
                holder.deleteView.setVisibility(View.GONE);
            } else {
                if (StringUtils2.isEmpty(MyPostActivity.isMyPost)) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        holder.topTextView.setText(postContent);
        // Top types 4, 2 and 3 swap the bottom bar for a labelled top banner, but only in list
        // type 0; every other list type always keeps the bottom bar.
        if (topType == 4 && listType == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.topView.setText("置顶");
            if (holder.starView != null) {
                holder.starView.setVisibility(View.GONE);
            }
        } else if (topType == 2 && listType == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.topView.setText("精华");
            if (holder.starView != null) {
                holder.starView.setVisibility(View.GONE);
            }
        } else if (topType == 3 && listType == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.topView.setText("活动");
            if (holder.starView != null) {
                holder.starView.setVisibility(View.GONE);
            }
        } else {
            // topType 5 shows the bottom bar and also turns on the star.
            if (topType == 5) {
                holder.topLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                if (holder.starView != null) {
                    holder.starView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.topLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                if (holder.starView != null) {
                    holder.starView.setVisibility(View.GONE);
                }
            }
        }

        // A null school or grade sets empty text so that a recycled row does not keep the previous
        // post's values.
        if (userSchool != null) {
            holder.schoolView.setText(userSchool);
        } else {
            holder.schoolView.setText("");
        }

        if (userGrade != null) {
            holder.gradeView.setText(userGrade);
        } else {
            holder.gradeView.setText("");
        }

        // Not every layout has a comment area, so the listener is attached only when the view was
        // found.
        if (holder.commentLayout != null) {
            holder.commentLayout.setOnClickListener(new ForceReloadClickListener(this, postId));
        }
    }

    /**
     * setPresenter must have been called first, or this call fails with a NullPointerException.
     */
    protected void requestShare(Bundle instanceState) {
        presenter.onShareRequested(instanceState);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        View view = null;

        final CoursewareViewHolder holder = new CoursewareViewHolder(this);

        // Only the list type 0 layout looks up the friend badge and only list type 2 looks up the
        // reply text, so those holder fields stay null in the other layouts.
        if (listType == 0) {
            view = inflater.inflate(R.layout.circle_item, null);
            holder.isFriendView = (ImageView) view.findViewById(R.id.is_friend);
        } else if (listType == 1) {
            view = inflater.inflate(R.layout.circle_item_my, null);
        } else if (listType == 3) {
            view = inflater.inflate(R.layout.circle_item_mysurpport, null);
        } else if (listType == 2) {
            view = inflater.inflate(R.layout.circle_item_my_reply, null);
            holder.myReplyView = (TextView) view.findViewById(R.id.myreply_tv);
        }

        // If listType is not 0 to 3, view is still null here and this lookup throws.
        holder.commentLayout = (LinearLayout) view.findViewById(R.id.comment_ll);
        holder.avatarLayout = (FrameLayout) view.findViewById(R.id.avatar_layout);
        holder.emptyLayout = (LinearLayout) view.findViewById(R.id.empty_list_detail);
        // The empty-list block inside each row is always hidden.
        holder.emptyLayout.setVisibility(View.GONE);
        holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
        holder.mainLayout = (RelativeLayout) view.findViewById(R.id.circle_main);
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.gradeView = (TextView) view.findViewById(R.id.tvEduGrade);
        holder.contentView = (TextView) view.findViewById(R.id.content);
        holder.deleteView = (ImageView) view.findViewById(R.id.iv_delete);
        holder.photoView = (ImageView) view.findViewById(R.id.photo);
        holder.genderView = (ImageView) view.findViewById(R.id.gender);
        holder.timeView = (TextView) view.findViewById(R.id.post_time_content);
        holder.upCountView = (TextView) view.findViewById(R.id.up_count);
        holder.commentCountView = (TextView) view.findViewById(R.id.comment_content);
        holder.loveLayout = (LinearLayout) view.findViewById(R.id.love);
        holder.upView = (ImageView) view.findViewById(R.id.up);
        holder.allView = (TextView) view.findViewById(R.id.all);
        holder.topLayout = (LinearLayout) view.findViewById(R.id.circle_top_ll);
        holder.topView = (TextView) view.findViewById(R.id.circle_top_view);
        holder.topTextView = (TextView) view.findViewById(R.id.circle_top_text);
        holder.bottomLayout = (LinearLayout) view.findViewById(R.id.circle_bottom);
        holder.shareLayout = (LinearLayout) view.findViewById(R.id.share_ll);
        holder.contentEmptyView = (TextView) view.findViewById(R.id.content_empty);
        holder.picListLayout = (LinearLayout) view.findViewById(R.id.ll_circle_pic_list);
        holder.picFirstView = (ImageView) view.findViewById(R.id.iv_circle_pic_first);
        holder.picSecondView = (ImageView) view.findViewById(R.id.iv_circle_pic_second);
        holder.picThirdView = (ImageView) view.findViewById(R.id.iv_circle_pic_third);
        holder.picFourthView = (ImageView) view.findViewById(R.id.iv_circle_pic_fourth);
        // The list order matches the slot index used in bindView, first to fourth.
        holder.picViews = new ArrayList<>();
        holder.picViews.add(holder.picFirstView);
        holder.picViews.add(holder.picSecondView);
        holder.picViews.add(holder.picThirdView);
        holder.picViews.add(holder.picFourthView);
        holder.schoolView = (TextView) view.findViewById(R.id.tvEduSchool);
        holder.starView = (ImageView) view.findViewById(R.id.iv_yellow_star);

        // bindView depends on this tag to find the holder.
        view.setTag(holder);

        return view;
    }

    /**
     * Kept so that a later SupportAction reply updates the dialog that an earlier SupportDetailV2
     * reply opened.
     */
    private SupportDialog supportDialog;


    @Override
    public void onResult(Object result) {
        String topicId;
        
		if (result instanceof DeletePostModel) {
            topicId = ((DeletePostModel) result).topicId;
            // The post is removed from the local store, and the fragment then recomputes its empty
            // state.
            CircleDao.deleteByPostId(mContext, topicId);
            ToastUtil.show(mContext, "删除成功");
            fragment.updateEmptyState();
        } else if (result instanceof TopicListModel) {
            TopicListModel model = (TopicListModel) result;
            if (model.status == 0) {
                Intent intent = new Intent(mContext, CircleDetailActivity.class);
                CircleModel circleModel = new CircleModel();
                // Status 0 opens the first returned topic, passing a CircleModel that carries only
                // the post id; with no topics, nothing is opened.
                if (model.result != null && model.result.topics.size() > 0) {
                    circleModel.postId = model.result.topics.get(0).topic._id;
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("object", circleModel);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            } else if (model.status == -1) {
                ToastUtil.show(mContext, model.msg);
            }
        } else if (result instanceof SupportDetailV2) {
            // The adapter becomes the dialog's listener, so dialog actions return to loadTopic or
            // openRankList.
            supportDetail = (SupportDetailV2) result;
            supportDialog = new SupportDialog(mContext, supportDetail);
            supportDialog.setCanceledOnTouchOutside(true);
            supportDialog.setListener(this);
            supportDialog.show();
        } else if (result instanceof SupportAction) {
			// Assumes a SupportDetailV2 reply has already created supportDialog; otherwise this
			// call fails with a NullPointerException.
			supportDialog.onSupported();
		}
    }

    @Override
    public void onError(Object result) {
        if (result instanceof TopicListModel) {
            ToastUtil.show(mContext, ((TopicListModel) result).msg);
        }
    }

    /**
     * Opens the detail screen by topic id; keyboard sets the extra of the same name, and
     * fromNotification is always set to true.
     */
    void openDetail(String topicId, boolean keyboard) {
        Bundle b = new Bundle();
        Intent intent = new Intent(mContext, CircleDetailActivity.class);
        b.putString("topic_id", topicId);
        if (keyboard) {
            b.putBoolean("keyboard", true);
        } else {
            b.putBoolean("keyboard", false);
        }
        b.putBoolean("fromNotification", true);
        intent.putExtras(b);
        mContext.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Cursor cursor = (Cursor) adapterView.getAdapter().getItem(position);
        String topicId = cursor.getString(cursor.getColumnIndex("postId"));
        openDetail(topicId, false);
    }

    @Override
    public void onEmptyTip(String tip) {

    }

    @Override
    public void loadTopic(String userId) {
        supportRequest = new FriendRequest(mContext, 0);
        supportRequest.setListener(CircleCursorAdapter.this);
        supportRequest.supportFriend(userId);
	}

	@Override
	public void openRankList() {
		Activity activity = (Activity) mContext;
        activity.finish();
		Intent intent = new Intent(activity, RankListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}

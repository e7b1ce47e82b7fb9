/*
 * Holds one list row's child views. CircleDetailAdapter.newView fills it once and stores it as the
 * row view's tag, so bindView can reach the views without repeated lookups. Header views (author,
 * photos, counts, heart) and reply views share a holder because every row layout contains both.
 */
package com.calsazo.education.data;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class CircleViewHolder {

    public CircleViewHolder(CircleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    final CircleDetailAdapter adapter;

    public LinearLayout emptyListLayout;
    FrameLayout avatarLayout;
    public ImageView avatarView;
    public TextView nameView;
    public TextView gradeView;
    public ImageView genderView;
    public TextView contentView;
    public ImageView deleteIcon;
    public ImageView photoView;
    public TextView postTimeView;
    public TextView upCountView;
    public TextView commentCountView;
    public ImageView commentIcon;
    public TextView replyNameView;
    public TextView replyTimeView;
    public TextView replyDetailView;
    public ImageView replyGenderView;
    public TextView replyContentView;
    public RelativeLayout mainLayout;
    public ImageView replyPhotoView;
    public ImageView replyAvatarView;
    public TextView allView;
    /**
     * The heart icon. When support is tapped, SupportClickListener hands it, together with
     * upCountView, to circleModel.
     */
    public ImageView upIcon;
    public LinearLayout shareLayout;
    public ImageView louzhuIcon;
    public TextView titleView;
    public ImageView friendIcon;
    public ImageView topFriendIcon;
    public LinearLayout picListLayout;
    public ImageView firstPicView;
    public ImageView secondPicView;
    public ImageView thirdPicView;
    public ImageView fourthPicView;
    /**
     * The four grid image views in display order. bindView indexes 0 to 3, so this list must hold
     * four entries.
     */
    public ArrayList<ImageView> picViews;
    public TextView userGradeView;
    public TextView userSchoolView;
    public LinearLayout loveLayout;
    public LinearLayout commentLayout;
    public ImageView yellowStarView;
    public View lineView;
}

package com.calsazo.education.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A person card of a feed section: avatar, name, grade and counters.
 */
public final class CardViewHolder {
    public LinearLayout rootLayout;
    public RelativeLayout bodyLayout;
    public RelativeLayout footerLayout;
    public ImageView avatarView;
    public ImageView thumbView;
    public ImageView badgeView;
    public TextView replyView;
    public TextView nameView;
    public TextView gradeView;
    public TextView scoreView;
    public TextView likeView;
}

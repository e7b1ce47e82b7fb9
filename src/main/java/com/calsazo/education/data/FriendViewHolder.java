/*
 * Holds one friend row's views together with the FriendAdapter that owns the row. The fields are
 * package-private and are assigned from outside after construction, so any view may be null until
 * then.
 */
package com.calsazo.education.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one find_friend_item row, looked up once when FriendAdapter inflates it.
 */
final class FriendViewHolder {

    /**
     * Fixed at construction, tying the holder to one adapter.
     */
    final FriendAdapter adapter;

    FriendViewHolder(FriendAdapter adapter) {
        this.adapter = adapter;
    }

    RelativeLayout otherLayout;
    RelativeLayout bodyLayout;
    ImageView photo;
    TextView name;
    ImageView gender;
    TextView schoolGrade;
    TextView supportAmount;
    TextView friendAmount;
    TextView inviteTime;
    TextView distance;
    TextView accept;
    ImageView isFriend;
    View verticalLine;
    TextView exerciseAmount;
    TextView followTeacherAmount;
    TextView postAmount;
}

/*
 * Holder of view references for one answer row, paired with the AnswerCursorAdapter given at
 * construction. Every view field starts null and is assigned from outside, because the class has
 * no logic of its own.
 */
package com.calsazo.education.data;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AnswerViewHolder {

    ImageView avatarView;
    TextView nameView;
    TextView timeView;
    TextView contentView;
    LinearLayout imagesLayout;
    TextView countView;
    RelativeLayout headerLayout;

    ImageView replyAvatarView;
    TextView replyNameView;
    TextView replyTimeView;
    RelativeLayout replyBlockLayout;
    TextView replyContentView;
    TextView replyCountView;
    ImageView replyImageView;
    LinearLayout replyFooterLayout;

    RelativeLayout extraLayout;
    TextView extraTitleView;
    ImageView extraAvatarView;
    TextView extraNameView;
    TextView extraTimeView;
    ImageView extraImageView;
    LinearLayout extraFooterLayout;
    
    RelativeLayout replyLayout;

    /**
     * This is the only field fixed at construction; the view fields stay package-private and can
     * be reassigned.
     */
    final AnswerCursorAdapter adapter;

    AnswerViewHolder(AnswerCursorAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Caches the views of one AnswerDetailAdapter row, looked up once at inflation and stored as the
 * row's tag; post fields serve teacher messages and reply fields all others.
 */
package com.calsazo.education.data;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AnswerDetailViewHolder {
	private AnswerDetailViewHolder(AnswerDetailAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView authorPoster;
	TextView authorName;
	TextView postTime;
	TextView postDescription;
	ImageView postContentPicture;
	RelativeLayout postItemLayout;
	RelativeLayout replyItemLayout;
	ImageView replyAuthorPoster;
	TextView replyAuthorName;
	TextView replyPostTime;
	TextView replyDescription;
	ImageView replyContentPicture;
	final AnswerDetailAdapter adapter;

	/**
	 * The byte is ignored; it only lets the adapter reach the private constructor.
	 */
	AnswerDetailViewHolder(AnswerDetailAdapter adapter, byte unused) {
		this(adapter);
	}
}

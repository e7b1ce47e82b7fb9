/*
 * Caches the views of one friend_exercise_list_item row, so ExerciseListAdapter looks them up only
 * once per inflated view. The fields span all four sections of the shared layout, and getView
 * shows one section at a time.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ExerciseViewHolder {

	RelativeLayout exerciseItemLayout;
	TextView goodJudgeView;
	TextView midJudgeView;
	TextView badJudgeView;
	TextView evaluateView;
	ImageView labelIcon;
	TextView titleView;
	TextView buyButton;
	TextView exerciseNumView;
	View bottomLine;
	RelativeLayout visitLayout;
	TextView postAmountView;
	TextView postTitleView;
	ImageView visitArrow;
	ImageView newMessageIcon;
	RelativeLayout followedTeacherLayout;
	TextView teacherAmountView;
	ImageView followTeacherArrow;
	RelativeLayout buyExerciseLayout;
	
	TextView exerciseAmountView;
	TextView priceView;
	ImageView exerciseArrow;
	
	/**
	 * Set once at construction, tying the holder to the adapter that created it.
	 */
	final ExerciseListAdapter adapter;
	
	ExerciseViewHolder(ExerciseListAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Click listener that opens ExerciseBookDetailActivity for the exercise set of the captured
 * teacher dynamic.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.model.DynamicTeacherDetailMo;

/**
 * 作业点击事件
 */
final class DynamicTeacherDetailExerciseClickListener implements View.OnClickListener {
    final DynamicTeacherDetailActivity activity;
    final DynamicTeacherDetailMo dynamicDetail;

    DynamicTeacherDetailExerciseClickListener(DynamicTeacherDetailActivity ctx, DynamicTeacherDetailMo detail) {
        activity = ctx;
        dynamicDetail = detail;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ExerciseBookDetailActivity.class);
        // The setId is read when the click happens, from the detail object given at construction.
        intent.putExtra("item_id", dynamicDetail.setId);
        activity.startActivity(intent);
    }
}

/*
 * One listener drives the book page's button through three states, chosen by the purchase state
 * and by the button's text. As the PurchaseCallback of the buy dialog, it marks the model paid on
 * success, so the next click leads to rating.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.ExerciseBookDetailModel.ExerciseAndCommentModel;

/**
 * The book page's button: 购买 buys with the wallet balance, 我要评价 opens the rating screen
 * (request 2, result = level), 查看评价 opens the comments.
 */
final class BuyButtonClickListener implements View.OnClickListener, PurchaseCallback {

    final ExerciseBookDetailActivity activity;
    final ExerciseAndCommentModel model;

    BuyButtonClickListener(ExerciseBookDetailActivity activity, ExerciseAndCommentModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // Unpaid only if neither the model nor the activity records a purchase.
        if (!model.isPay && !activity.bought) {
            // Free books cost 0; otherwise the price is divided by 100 with integer division, so
            // 1250 gives 12 and the remainder is dropped.
            int price = model.exercises.isFree == 1 ? 0 : model.exercises.price / 100;
            AppUtils.showBuyDialog(activity, activity.itemId, price, 3, this);
        } else if ("查看评价".equals(activity.buyButton.getText().toString())) {
            ExerciseEvaluateDetailActivity.start(activity, activity.itemId, true);
        } else {
            Intent intent = new Intent(activity, EvaluateAudioActivity.class);
            intent.putExtra("from_type", "ExercisesListActivity");
            intent.putExtra("exercises_id", activity.itemId);
            intent.putExtra("teacher_id", activity.getIntent().getStringExtra("teacher_id"));
            activity.startActivityForResult(intent, 2);
        }
    }

    /** Bought: the button turns to rating. */
    @Override
    public final void onPurchased() {
        // Set before showCommentInfo redraws the button, so later clicks skip the buy branch.
        model.isPay = true;
        ExerciseBookDetailActivity.showCommentInfo(activity, model);
    }
}

/*
 * Handles a tap on an exercise row's buy button. Members go straight to the exercise book detail
 * screen, and everyone else sees a buy dialog priced from the row. The row's models and view
 * holder are kept so ExercisePurchaseCallback can mark them bought and refresh the list.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.model.ExerciseItem;

final class ExerciseBuyClickListener implements View.OnClickListener {

	final ExerciseListAdapter adapter;
	final String exerciseId;
	final int isFree;
	final int price;
	final String bookName;

	final BdExerciseBookItem bookItem;
	final ExerciseItem exerciseItem;
	final ExerciseViewHolder holder;
	
	ExerciseBuyClickListener(ExerciseListAdapter adapter, String exerciseId, int isFree, int price, String bookName, BdExerciseBookItem bookItem, ExerciseItem exerciseItem, ExerciseViewHolder holder) {
		this.adapter = adapter;
		this.exerciseId = exerciseId;
		this.isFree = isFree;
		this.price = price;
		this.bookName = bookName;
		this.bookItem = bookItem;
		this.exerciseItem = exerciseItem;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View v) {
		if (adapter.isMember) {
			// The cast requires the adapter's context to be an Activity; any other Context throws
			// ClassCastException.
			ExerciseBookDetailActivity.start((Activity) adapter.context, exerciseId);
		}else {
			// The price goes through integer division by 100, so 1999 gives 19; a row with isFree
			// 1 shows 0 whatever its price.
			int money = (isFree == 1) ? 0 : price / 100;
			AppUtils.showBuyDialog((Activity) adapter.context, bookName, money, 3, new ExercisePurchaseCallback(this));
		}
	}
	
}

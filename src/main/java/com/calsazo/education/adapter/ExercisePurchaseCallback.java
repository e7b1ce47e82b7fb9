/*
 * After a purchase, marks the row's book or exercise model as bought, disables the button and
 * makes the list rebind, so getView shows the bought style.
 */
package com.calsazo.education.adapter;

final class ExercisePurchaseCallback implements PurchaseCallback {

	final ExerciseBuyClickListener adapter;

	ExercisePurchaseCallback(ExerciseBuyClickListener adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onPurchased() {
		if (adapter.bookItem != null) {
			adapter.bookItem.isPay = true;
		}
		if (adapter.exerciseItem != null) {
			// The text "true" is what getView's Boolean.valueOf reads as bought.
			adapter.exerciseItem.isBuy = "true";
		}
		adapter.holder.buyButton.setClickable(false);
		adapter.adapter.notifyDataSetChanged();
	}
}

/*
 * Runs after a purchase started by ExerciseBookBuyListener completes: it marks that row's item
 * bought, disables the button at once and redraws the list.
 */
package com.calsazo.education.adapter;

final class ExerciseBookBuyCallback implements PurchaseCallback {
    final ExerciseBookBuyListener parent;

    ExerciseBookBuyCallback(final ExerciseBookBuyListener listener) {
        parent = listener;
    }

    @Override
    public void onPurchased() {
        parent.item.buyStatus = true;
        parent.holder.buyButton.setClickable(false);
        parent.adapter.notifyDataSetChanged();
    }
}

/*
 * Finishes a purchase started by SubjectBuyListener. It sets the bought flag that getView reads
 * for the adapter's mode, disables the button and redraws the list.
 */
package com.calsazo.education.adapter;

final class SubjectBuyCallback implements PurchaseCallback {
    final SubjectBuyListener parent;

    SubjectBuyCallback(final SubjectBuyListener listener) {
        parent = listener;
    }

    @Override
    public void onPurchased() {
        if (parent.adapter.mode == 1 || parent.adapter.mode == 0) {
            parent.item.isPay = true;
        } else {
            parent.item.isBuy = true;
        }

        parent.holder.buyButton.setClickable(false);
        parent.adapter.notifyDataSetChanged();
    }
}

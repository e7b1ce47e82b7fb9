/*
 * Passed to AppUtils.showBuyDialog; each implementation updates the bought row and redraws its
 * list.
 */
package com.calsazo.education.adapter;

public interface PurchaseCallback {
    void onPurchased();
}

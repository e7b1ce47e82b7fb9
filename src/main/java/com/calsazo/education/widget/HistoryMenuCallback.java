package com.calsazo.education.widget;

/**
 * Receives the row chosen in a ListChoiceDialog.
 */
public interface HistoryMenuCallback {
    void onItemSelected(int position);
}

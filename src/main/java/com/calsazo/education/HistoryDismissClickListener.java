/*
 * Right-button handler installed when edit mode ends; it reaches HistoryActivity through its two
 * parent listeners and opens the popup menu.
 */
package com.calsazo.education;

import android.view.View;

final class HistoryDismissClickListener implements View.OnClickListener {

    final HistoryEditExitListener parent;
    HistoryDismissClickListener(HistoryEditExitListener historyEditExitListener) {
        this.parent = historyEditExitListener;
    }

    @Override
    public final void onClick(View v) {
        parent.parent.activity.showPopupMenu();
    }
}

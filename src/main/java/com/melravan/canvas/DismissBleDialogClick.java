/*
 * Closes the Bluetooth dialog when it exists and is showing; otherwise the click does nothing.
 */
package com.melravan.canvas;

import android.view.View;

final class DismissBleDialogClick implements View.OnClickListener {

    final DrawFragment2 fragment;

    DismissBleDialogClick(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (this.fragment.bleDialog != null && this.fragment.bleDialog.isShowing()) {
            this.fragment.bleDialog.dismiss();
        }
    }
}

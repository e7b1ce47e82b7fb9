/*
 * Steps the whiteboard back one screen and updates the arrows and the page label; at index 0
 * nothing happens.
 */
package com.melravan.canvas;

import android.view.View;

import com.nordato.DrawableRes;

final class PrevPageClickListener implements View.OnClickListener {

    final DrawFragment2 fragment;

    PrevPageClickListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        int index = this.fragment.wbGame.getCurrentScreenIndex();
        if (index > 1) {
            this.fragment._leftArrow.setImageResource(DrawableRes.larrow);
            this.fragment._rightArrow.setImageResource(DrawableRes.rarrow);
            // The new 1-based page equals the old index: from index 3 the screen moves to index 2,
            // shown as page 3.
            this.fragment._pageNo.setText(String.valueOf(index));
            this.fragment.changeScreen(false);
        } else if (index == 1) {
            fragment._leftArrow.setImageResource(DrawableRes.larrow_disable);
            fragment._rightArrow.setImageResource(DrawableRes.rarrow);
            fragment._pageNo.setText("1");
            fragment.changeScreen(false);

        }

    }
}

/*
 * Moves the whiteboard to the next screen, from index 0 up to 4. It updates the arrow images and
 * the 1-based page label, and keeps in usePage the highest page reached.
 */
package com.melravan.canvas;

import android.util.Log;
import android.view.View;

import com.nordato.DrawableRes;

final class NextPageClickListener implements View.OnClickListener {

    final DrawFragment2 fragment;

    NextPageClickListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    //获取当前的屏幕序列
    //如果当前是第四张，显示右箭头灰色，左箭头黑色
    //如果是任何一张大于第一张的，显示左箭头黑色
    //下一页的页码m+2
    //切换为下一张
    public final void onClick(View view) {
        int index = fragment.wbGame.getCurrentScreenIndex();
        if (index >= 0 && index < 3) {
            fragment._leftArrow.setImageResource(DrawableRes.larrow);
            fragment._rightArrow.setImageResource(DrawableRes.rarrow);
            // The label shows the new page: from index 2 the label becomes 4 (plus one for
            // 1-based, plus one for the move).
            fragment._pageNo.setText("" + (index + 1 + 1));
            fragment.changeScreen(true);
        } else if (index == 3) {
            fragment._leftArrow.setImageResource(DrawableRes.larrow);
            fragment._rightArrow.setImageResource(DrawableRes.rarrow_disable);
            fragment._pageNo.setText("" + (index + 1 + 1));
            fragment.changeScreen(true);
        }

        // Example: at index 1 with usePage 2, target page 3 is higher, so usePage becomes 3. At
        // index 4 no screen changes, yet usePage can still become 6 here, and the cap below brings
        // it back to 5.
        if (fragment.usePage < index + 1 + 1) {
            ++index;
            fragment.usePage = index + 1;
        }

        if (fragment.usePage > 5) {
            fragment.usePage = 5;
        }

        Log.d("usePage", "usep " + fragment.usePage);
    }
}

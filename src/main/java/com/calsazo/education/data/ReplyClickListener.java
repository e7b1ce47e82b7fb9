/*
 * Handles a tap on the post header only when the adapter's context is a CircleDetailActivity;
 * other hosts get no effect. With the keyboard shown it refreshes the list and then calls
 * resetReply. Otherwise it calls resetReply and then shows the input.
 */
package com.calsazo.education.data;

import android.view.View;

import com.calsazo.education.CircleDetailActivity;

final class ReplyClickListener implements View.OnClickListener {

    final CircleDetailAdapter adapter;

    ReplyClickListener(CircleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context instanceof CircleDetailActivity) {
            CircleDetailActivity act = (CircleDetailActivity) adapter.context;
            if (act.keyboardShown) {
                act.refreshList();
                act.resetReply();
            } else {
                act.resetReply();
                act.showInput();
            }
        }
    }
}

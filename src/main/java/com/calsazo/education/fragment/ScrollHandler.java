/*
 * Moves the fragment's book scroll view to one end, chosen by message.what. It runs on the looper
 * of the thread that created it.
 */
package com.calsazo.education.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Scrolls the book list on message.
 */
final class ScrollHandler extends Handler {

    final SelectKnowledgePointFragment fragment;

    ScrollHandler(SelectKnowledgePointFragment selectKnowledgePointFragment) {
        this.fragment = selectKnowledgePointFragment;
    }

    /**
     * Overriding dispatchMessage rather than handleMessage means every message is handled here by
     * its what value. A Runnable attached to a message is not run.
     */
    @Override
    public final void dispatchMessage(Message message) {
        switch (message.what) {
            case 0:
                // scroll to the bottom
                this.fragment.bookScrollView.fullScroll(View.FOCUS_DOWN);
                break;
            case 1:
                // scroll to the top
                this.fragment.bookScrollView.fullScroll(View.FOCUS_UP);
                break;
        }
    }
}

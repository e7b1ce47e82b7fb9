/*
 * Redraws the settings menu grid through the adapter of the callback's fragment.
 * ScoreChangedCallback posts it to the UI thread.
 */
package com.calsazo.education.fragment;

final class NotifyAdapterRunnable implements Runnable {

    final ScoreChangedCallback owner;

    NotifyAdapterRunnable(ScoreChangedCallback scoreChangedCallback) {
        owner = scoreChangedCallback;
    }

    @Override
    public final void run() {
        owner.fragment.menuAdapter.notifyDataSetChanged();
    }
}

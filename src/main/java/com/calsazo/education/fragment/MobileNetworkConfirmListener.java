/*
 * Holds the action chosen before a mobile-network warning and passes it unchanged to handleAction
 * on confirm. Cancel drops it.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.widget.ConfirmListener;

/**
 * The mobile-network warning: going on runs the chosen action (1 audio, 2 whiteboard).
 */
final class MobileNetworkConfirmListener implements ConfirmListener {
    final InteractionStudyDetailFragment fragment;
    final int which;

    MobileNetworkConfirmListener(InteractionStudyDetailFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public final void onConfirm() {
        fragment.handleAction(which);
    }

    @Override
    public final void onCancel() {
    }
}

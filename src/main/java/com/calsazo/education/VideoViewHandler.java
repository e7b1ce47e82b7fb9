/*
 * Hides VideoViewActivity's top bar and controller when a message with what 1 arrives; other codes
 * are ignored. Posting or delaying that message is up to the sender.
 */
package com.calsazo.education;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VideoViewHandler extends Handler {
    final VideoViewActivity activity;

    VideoViewHandler(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.topLayout.setVisibility(View.GONE);
                this.activity.controllerLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}

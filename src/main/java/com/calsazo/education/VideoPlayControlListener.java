/*
 * Holds VideoPlayActivity for the SDK's PlayerViewListener and overrides none of its callbacks.
 */
package com.calsazo.education;

final class VideoPlayControlListener implements com.calsazo.education.bokecc.sdk.view.PlayerViewListener {
    final VideoPlayActivity activity;

    VideoPlayControlListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

}

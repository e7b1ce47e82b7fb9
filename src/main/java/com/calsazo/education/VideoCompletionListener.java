/*
 * Ends VideoViewActivity when its video plays to the end. It sets a result and calls
 * finishWithResult before finish, so the result is in place when the activity closes.
 */
package com.calsazo.education;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoViewActivity activity;

    VideoCompletionListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // -1 is RESULT_OK; finishWithResult then sets RESULT_CANCELED with the end position.
        this.activity.setResult(VideoViewActivity.RESULT_OK);
        this.activity.finishWithResult();
        this.activity.finish();
    }
}

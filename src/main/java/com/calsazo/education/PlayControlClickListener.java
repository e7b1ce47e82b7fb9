/*
 * Handles the play/pause button and the back-to-list button of VideoPlayActivity. Play taps do
 * nothing until isPrepared is set. After that, the player is prepared again when needPrepare is on
 * and the player is stopped, and each tap toggles between pause and start, with the button icon
 * showing the action the next tap will take. The back button finishes the activity.
 */
package com.calsazo.education;

import android.util.Log;
import android.view.View;

import java.io.IOException;

import cc.senior.oe.st.edy.R;

final class PlayControlClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    PlayControlClickListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlay:
                if (this.activity.isPrepared) {
                    // With needPrepare set, a stopped player is prepared again first. Failures are
                    // logged and the tap is ignored.
                    if (this.activity.needPrepare && !this.activity.player.isPlaying()) {
                        try {
                            this.activity.player.prepare();
                        } catch (IllegalArgumentException e) {
                            Log.e("player error", e.getMessage());
                            return;
                        } catch (SecurityException e) {
                            Log.e("player error", e.getMessage());
                            return;
                        } catch (IllegalStateException e) {
                            Log.e("player error", String.valueOf(e));
                            return;
                        } catch (IOException e) {
                            Log.e("player error", String.valueOf(e));
                            return;
                        }
                    }
                    // This check comes after any re-prepare, so a freshly prepared player reports
                    // that it is not playing and gets started.
                    if (this.activity.player.isPlaying()) {
                        this.activity.player.pause();
                        this.activity.playButton.setImageResource(R.drawable.btn_play);
                        return;
                    }
                    this.activity.player.start();
                    this.activity.playButton.setImageResource(R.drawable.btn_pause);
                    return;
                }
                return;

            case R.id.backPlayList:
                // Falls through to the empty default, so nothing else runs after finish.
                this.activity.finish();
            default:
        }
    }


}

/*
 * Updates an AudioRecFragment's play/pause icon, progress and duration from messages whose what
 * code picks the case and whose obj holds a Bundle. Millisecond values are divided by 1000 and
 * passed to the fragment's static update methods, and unknown codes fall through without effect.
 */
package com.nordato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class AudioRecHandler extends Handler {
    final AudioRecFragment fragment;

    public AudioRecHandler(final AudioRecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // playback state changed
            case 996: {
                // Messages with these codes must carry a Bundle in obj, or the cast throws
                // ClassCastException.
                final Bundle b = (Bundle) msg.obj;
                final int state = b.getInt("state");
                // Play icon for states 1 and 2, pause icon for state 3; other values, such as 0
                // from an absent "state" key, change nothing.
                if (state == 1 || state == 2) {
                    fragment.controllerButton.setImageResource(DrawableRes.play);

                } else if (state == 3) {
                    fragment.controllerButton.setImageResource(DrawableRes.pause);
                }
                break;
            }
            // playback position update
            case 998: {
                final Bundle b = (Bundle) msg.obj;
                final long current = b.getLong("current");
                AudioRecFragment.updateProgress(fragment, current / 1000);
                break;
            }
            // duration known
            case 1000: {
                final Bundle b = (Bundle) msg.obj;
                final long duration = b.getLong("duration");

                // Truncating division drops partial seconds: a duration of 4999 ms is shown as 4
                // s.
                AudioRecFragment.updateDuration(fragment, duration / 1000);
                break;
            }

        }
    }
}

/*
 * Drives PlayerFragment while a recorded whiteboard plays back: 996 switches the controls between
 * states, 998 moves the progress, 999 replays one pen point on the canvas as a synthetic touch,
 * and 1000 sets the scale, duration, offset and page. Point coordinates and widths come in dp
 * relative to the recorded width, are converted to pixels and then multiplied by fragment.speed.
 * Point messages use whatever speed the most recent 1000 message set.
 */
package com.nordato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melravan.utils.ImageUtils;
import com.melravan.utils.WhiteboardUtils;

public final class PlayerHandler extends Handler {
    final PlayerFragment fragment;

    public PlayerHandler(final PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // playback state changed
            case 996: {
                final Bundle b = (Bundle) msg.obj;
                final int state = b.getInt("state");
                // States 1 and 2 hide the loading bar, tint the mask, show the overlay pause
                // button and the controls, and put the play icon on the control button.
                if (state == 1 || state == 2) {
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.filterMask.setBackgroundResource(ColorRes.black30);
                    fragment.pauseButton.setVisibility(View.VISIBLE);
                    fragment.controlButton.setImageResource(DrawableRes.play);
                    fragment.showControls();

                    // State 2 also clears the drawn page and resets both second counters to 0.
                    if (state == 2) {
                        fragment.canvas.clearPage();
                        fragment.positionSeconds = fragment.currentSeconds = 0;
                    }
                    break;

                } else if (state == 3) {
                    // State 3 clears the mask tint, hides the overlay button and shows the pause
                    // icon; state 4 only shows the loading bar and hides the overlay, and other
                    // values change nothing.
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.filterMask.setBackgroundResource(android.R.color.transparent);
                    fragment.pauseButton.setVisibility(View.GONE);
                    fragment.controlButton.setImageResource(DrawableRes.pause);

                } else if (state == 4) {
                    fragment.loadingBar.setVisibility(View.VISIBLE);
                    fragment.pauseButton.setVisibility(View.GONE);
                }
                break;
            }
            // playback position update
            case 998: {
                final Bundle b = (Bundle) msg.obj;
                // A missing "duration" key reads as 0, so any positive current takes the finished
                // branch.
                final long duration = b.getLong("duration");
                final long current = b.getLong("current");
                // A position past the duration ends playback and is clamped. For example, duration
                // 65400 ms and current 65600 ms call markFinished, then show 65 s.
                if (current > duration) {
                    fragment.markFinished();
                    fragment.updateProgress(duration / 1000);
                } else {
                    fragment.updateProgress(current / 1000);
                }
                break;
            }
            // replayed drawing operation
            case 999: {
                final Bundle b = (Bundle) msg.obj;
                // Each message carries one recorded point: position, action code, pen color and
                // pen width.
                final float x = b.getFloat("x");
                final float y = b.getFloat("y");
                final int action = b.getInt("action");
                final int color = b.getInt("color");
                final float width = b.getFloat("width");

                // The pen style is set before every point, so color and width may change between
                // points of one stroke.
                fragment.canvas.setPenStyle(
                        color,
                        ImageUtils.dpToPx(fragment.getActivity(), width)
                                * fragment.speed);

                final float xPx = ImageUtils.dpToPx(
                        fragment.getActivity(), x) * fragment.speed;
                final float yPx = ImageUtils.dpToPx(
                        fragment.getActivity(), y) * fragment.speed;
                final long now = SystemClock.uptimeMillis();
                // Both times are set to now; the remaining arguments give pressure 0.2, size 0.2,
                // meta state 0, precisions 1.0, device id 0 and edge flags 1.
                final MotionEvent event = MotionEvent.obtain(
                        now, now,
                        action, xPx, yPx, 0.2f, 0.2f, 0, 1.0f, 1.0f, 0, 1);
                if (event != null) {
                    fragment.canvas.onTouchEvent(event);
                }
                break;
            }
            // page background and duration
            case 1000: {
                final Bundle b = (Bundle) msg.obj;
                final long duration = b.getLong("duration");
                final float recordedWidth = b.getFloat("fileWidth");
                final float offsetX = b.getFloat("x");
                final float offsetY = b.getFloat("y");

                // The cast truncates, so a recorded width below 1, including 0 from a missing key,
                // falls back to speed 1 instead of dividing by it.
                if ((int) recordedWidth != 0) {
                    // Speed is the canvas width in dp over the recorded width: a 360 dp canvas and
                    // a recorded width of 720 give 0.5, halving every later coordinate and pen
                    // width.
                    fragment.speed = ImageUtils.pxToDp(fragment.getActivity(),
                            fragment.canvas.getWidth())
                            / recordedWidth;
                } else {
                    fragment.speed = 1;
                }

                // Whole seconds only; a duration under 1000 ms gives 0 and leaves the duration
                // label untouched.
                fragment.lastSeconds = duration / 1000;
                if (fragment.lastSeconds > 0) {
                    fragment.showDuration(fragment.lastSeconds);
                }

                // The offset goes through the same dp-to-pixel conversion and speed factor as the
                // points, so both stay in one coordinate space.
                fragment.canvas.setOffset(
                        ImageUtils.dpToPx(fragment.getActivity(), offsetX)
                                * fragment.speed,
                        ImageUtils.dpToPx(fragment.getActivity(), offsetY)
                                * fragment.speed);
                fragment.canvas.loadPage(WhiteboardUtils.getQuestionFile());
                break;
            }
        }
    }
}

/*
 * Runs VideoViewActivity with a board URL, board id, start time and play type, and listens on the
 * default EventBus for BoardPlayEvent. play() builds the activity, checks that the VideoView
 * received the URL, and calls the prepared listener by hand because the shadow VideoView has no
 * real player. Tests check what the screen hands back on leaving: a result intent with the time
 * and id, and an event posted only for play type 1 and not after cancel. Others cover resuming
 * after a playback error, an empty URL, and a pause surviving home and back.
 */
package com.calsazo.education.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.calsazo.education.VideoViewActivity;
import com.calsazo.education.event.BoardPlayEvent;

import cc.senior.oe.st.edy.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A whiteboard's mp4 starts at the board's time and gives back where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class BoardVideoTest {

    /**
     * The last event delivered to this test, or null when none was; EventBus finds onEvent by its
     * name and parameter type.
     */
    BoardPlayEvent received;

    public void onEvent(BoardPlayEvent event) {
        received = event;
    }

    @Before
    public void listen() {
        // Registering per test and unregistering after it keeps events from one test out of the
        // next.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private static ActivityController<VideoViewActivity> play(int type) {
        // The board starts at 3.5 seconds; that value should come back unchanged in both the
        // result and the event.
        Intent intent = new Intent().putExtra("board_url", "http://server.example:3000/board/7.mp4")
                .putExtra("board_id", "7").putExtra("board_current_time", 3.5d).putExtra("mp4_play_type", type);
        ActivityController<VideoViewActivity> c = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        VideoView video = (VideoView) c.get().findViewById(R.id.vv_videoview);
        assertEquals("http://server.example:3000/board/7.mp4", shadowOf(video).getVideoPath());
        // The media is ready: the prepared listener seeks to the board's time.
        shadowOf(video).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        return c;
    }

    @Test
    public void returnsThePositionAndPostsItForTypeOne() {
        ActivityController<VideoViewActivity> c = play(1);
        c.get().findViewById(R.id.iv_full_screen).performClick();
        Intent result = shadowOf(c.get()).getResultIntent();
        // The extras ride on RESULT_CANCELED, so a caller must read them whatever the result code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
        assertEquals(3.5d, result.getDoubleExtra("board_current_time", 0), 0.001);
        assertEquals("7", result.getStringExtra("board_id"));
        // The event is posted only when the activity is destroyed, so received is read after
        // destroy.
        c.destroy();
        assertEquals(3.5d, received.intent.getDoubleExtra("board_current_time", 0), 0.001);
    }

    @Test
    public void typeZeroAndCancelPostNothing() {
        ActivityController<VideoViewActivity> c = play(0);
        c.get().findViewById(R.id.iv_full_screen).performClick();
        c.destroy();
        // A second type 1 run that leaves through cancel instead of full screen.
        ActivityController<VideoViewActivity> cancelled = play(1);
        cancelled.get().findViewById(R.id.iv_cancel_play).performClick();
        cancelled.destroy();
        // Neither leaving type 0 through full screen nor cancelling type 1 posted an event.
        assertNull(received);
    }

    @Test
    public void anErrorMidVideoPlaysOnFromWhereItWas() {
        ActivityController<VideoViewActivity> c = play(0);
        VideoView video = (VideoView) c.get().findViewById(R.id.vv_videoview);
        SeekBar bar = (SeekBar) c.get().findViewById(R.id.seekBar);
        // With max 200000 and progress 83500, the bar's position is what the activity restores
        // after the error.
        bar.setMax(200000);
        bar.setProgress(83500);   // where playback had got to when the network dropped
        // Returning true means the activity handled the first error itself and prepares the video
        // again.
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Once prepared again, the video is at the bar's 83500, not at the board's 3.5 seconds.
        assertEquals(83500, video.getCurrentPosition());
        // failing again before it plays on is left to the player's own error message
        assertFalse(shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
    }

    @Test
    public void anEmptyUrlClosesWithAToast() {
        // No extras at all, so board_url is absent.
        VideoViewActivity a = Robolectric.buildActivity(VideoViewActivity.class, new Intent()).setup().get();
        // Idling lets the toast and the finish, which run on the main looper, take effect before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        assertEquals("白板网址为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoTheUserPausedStaysPausedAfterHomeAndBack() {
        ActivityController<VideoViewActivity> c = play(0);
        VideoView video = (VideoView) c.get().findViewById(R.id.vv_videoview);
        // The shadow's video is not playing yet after setup: one tap plays it, the next pauses it.
        c.get().findViewById(R.id.iv_play).performClick();
        c.get().findViewById(R.id.iv_play).performClick();
        assertFalse(video.isPlaying());
        c.pause().stop().restart().resume(); // home, then back
        assertFalse("the paused video started playing after home and back", video.isPlaying());
    }
}

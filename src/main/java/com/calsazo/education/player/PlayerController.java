/*
 * Drives one MediaPlayer for a seek bar, a time label and a play icon. The constructor builds the
 * player, registers this object for its buffering, prepared and completion callbacks, and starts a
 * timer that runs progressTask once a second. Playback starts in onPrepared as soon as the player
 * is ready, and completion rewinds the player and resets the bar and icon. releasePlayer releases
 * the player and stops the timer, after which mediaPlayer is null and isPlaying returns false.
 */
package com.calsazo.education.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import java.util.Timer;
import java.util.TimerTask;

public final class PlayerController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	public MediaPlayer mediaPlayer;
	private Timer timer = new Timer();
	TimerTask progressTask = new ProgressTask(this);
	Handler progressHandler = new ProgressHandler(this);
	SeekBar seekBar;
	TextView timeText;
	private ImageView playIcon;

	public PlayerController(SeekBar seekBar, TextView timeText, ImageView playIcon) {
		this.seekBar = seekBar;
		this.timeText = timeText;
		this.playIcon = playIcon;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
		// No initial delay and a 1000 ms period; the task keeps running until releasePlayer
		// cancels the timer.
		timer.schedule(progressTask, 0, 1000);
	}

	public final boolean isPlaying() {
		try {
			if(mediaPlayer != null) {
				return mediaPlayer.isPlaying();
			} else {
				return false;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 暂停
	 */
	public final void pausePlayback() {
		if(mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}
	
	public final void releasePlayer() {
		if(mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
		
		
	}
	

	public final void onPrepared(MediaPlayer player) {
		player.start();
		Log.e("mediaPlayer", "onPrepared");
	}

	public final void onCompletion(MediaPlayer player) {
		Log.e("mediaPlayer", "onCompletion");
		// Rewinding to 0 makes the next start play from the beginning instead of from the end.
		player.seekTo(0);
		seekBar.setProgress(0);
		playIcon.setBackgroundResource(R.drawable.play);
	}

	public final void onBufferingUpdate(MediaPlayer player, int bufferingProgress) {
		seekBar.setSecondaryProgress(bufferingProgress);
		// Position scaled to the bar's range, for example max 100 and 30000 ms of 120000 ms gives
		// 25; the value is only logged.
		int currentProgress = seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
		Log.e(currentProgress + "% play", bufferingProgress + "% buffer");

	}
	
	
	
}

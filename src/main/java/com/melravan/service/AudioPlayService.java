package com.melravan.service;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ResultReceiver;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioPlayService extends IntentService {

	private static final String TAG = AudioPlayService.class.getName();
	public static String audioPath = null;
	LinkedBlockingQueue<AudioRec> recQueue;
	// player object to do the replays
	MediaPlayer player = null;
	AudioPlayHandler handler;
	ResultReceiver receiver;
	private static AudioPlayService instance = null;
	protected long duration = 0;
	protected long currentPosition = 0;

	public AudioPlayService() {
		super(TAG);
		// Each construction overwrites the static instance, so getInstance returns the latest
		// service, or null before any has been created.
		instance = this;
	}

	public static AudioPlayService getInstance() {
		return instance;
	}

	public final boolean isStopped() {
		synchronized (stateLock) {
			if (getState() == 2) {
				return true;
			}
		}

		return false;
	}

	public final boolean isPlaying() {
		synchronized (stateLock) {
			if (getState() == 3) {
				return true;
			}
		}

		return false;
	}

	// MediaPlayer state: 1 = paused, 2 = stopped, 3 = playing
	private Integer state = 2;
	private final Object stateLock = new Object();

	final int getState() {
		synchronized (stateLock) {
			return state;
		}
	}

	private static HandlerThread thread = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// One looper thread serves every instance: the service stops itself after each request,
		// and its work goes on on this thread.
		if (thread == null) {
			thread = new HandlerThread("PriorityIntentService[Write]");
			thread.start();
		}
		handler = new AudioPlayHandler(this, thread.getLooper());
		recQueue = new LinkedBlockingQueue<AudioRec>();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			final String action = intent.getAction();
			Bundle extras = intent.getExtras();
			if ("com.melravan.service.action.play".equals(action)) {
				ResultReceiver receiver = intent.getParcelableExtra("receiver");
				String path = intent.getStringExtra("audio");
				if(extras!=null) {
					AudioRec entry = new AudioRec();
					// audioPath is static and shared by all instances. It is set before the
					// message is posted so the handler thread reads the new path.
					audioPath = path;
					this.receiver=receiver;
					// An intent without extras queues nothing. A missing audio extra still goes
					// through with a null path.
					postState(entry,2);
				}
			}

		}
	}

	// reports the playback position to the receiver
	void sendProgress(long current, long total) {
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("duration", total);
			bundle.putLong("current", current);
			// Result codes are 998 for progress, 996 for state and 1000 for duration. Receivers
			// tell the bundles apart only by these codes.
			receiver.send(998, bundle);
		}
	}

	// queues the data and asks the handler for the next update one second later
	void postUpdateDelayed(AudioRec entry) {
		if (enqueue(entry)) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessageDelayed(msg, 1000);
		}
	}

	// reports the current state to the receiver
	void sendState() {
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("state", getState());
			receiver.send(996, bundle);
		}
	}

	// creates the player and prepares it with the audio file
	void preparePlayer() {
		currentPosition = 0;
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(audioPath);
		} catch (IOException e) {
			// Failures are only printed. The method returns with a player either way, so callers
			// cannot tell a bad path from a good one.
			e.printStackTrace();
		}
		try {
			player.prepare();
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
		}
	}

	// reports the length of the audio to the receiver
	void sendDuration() {
		duration = player.getDuration();
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("duration", duration);
			receiver.send(1000, bundle);
		}
	}

	//when finish, the player need to rewind to the begin
	public final void rewind(){
		player.seekTo(0);
	};
	//post the state of the data
	private void postState(AudioRec entry, int state) {
		if (enqueue(entry)) {
			Message msg = new Message();
			msg.what = state;
			handler.sendMessage(msg);
		}
	}
	//If the data is not null ,add data to the queue
	private boolean enqueue(AudioRec entry) {
		if (entry != null) {
			recQueue.add(entry);
			return true;
		} else {
			return false;
		}
	}
	//Start, pause or resume playing the audio.
	public final void togglePlayPause() {
		synchronized (stateLock) {
			// Only stopped-to-playing posts message 1. Resuming from pause posts no new update
			// message.
			int currentState = getState();
			if (currentState == 2) {
				
				setState(3);
				postState(new AudioRec(),1);
				player.start();
			} else if (currentState == 3) {
				setState(1);
				player.pause();
			} else if (currentState == 1) {
				setState(3);
				player.start();
			}
		}
	}

	public final void setState(int newState) {
		synchronized (stateLock) {
			state = newState;
		}
	}

	public final void stop() {
			setState(2);
			if (player != null) {
				// The player is released but the field keeps the reference. Playing again needs
				// preparePlayer to build a new one.
				player.stop();
				player.release();
			}
		
	}

	
}

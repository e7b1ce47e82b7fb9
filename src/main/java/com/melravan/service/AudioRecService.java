package com.melravan.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ResultReceiver;

import com.nordato.audio.Mp3Recorder;

import java.util.concurrent.LinkedBlockingQueue;

public class AudioRecService extends IntentService {

	private static final String TAG = AudioRecService.class.getName();
	public static String filePath = null;
	LinkedBlockingQueue<AudioRec> recQueue;
	
	public Mp3Recorder recorder;
	AudioRecHandler handler;
	ResultReceiver receiver;
	private static AudioRecService instance = null;
	protected long currentPosition = 0;
	protected long maxDuration = 0;
	
	public AudioRecService() {
		super(TAG);
		// Each construction overwrites the static instance, so getInstance returns the latest
		// service, or null before any has been created.
		instance = this;
	}

	public static AudioRecService getInstance() {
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

	// recorder state: 1 = paused, 2 = stopped, 3 = recording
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
		handler = new AudioRecHandler(this, thread.getLooper());
		recQueue = new LinkedBlockingQueue<AudioRec>();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			final String action = intent.getAction();
			Bundle extras = intent.getExtras();
			if ("com.melravan.service.action.rec".equals(action)) {
				ResultReceiver receiver = intent.getParcelableExtra("receiver");
				String path = intent.getStringExtra("audio");
				if(extras!=null) {
					AudioRec entry = new AudioRec();
					// filePath is static and shared by all instances. It is set before posting so
					// createRecorder on the handler thread sees it.
					filePath = path;
					this.receiver=receiver;
					postState(entry,2);
				}
			}

		}
	}

	// reports the recording position to the receiver
	void sendProgress(long current, long total) {
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("duration", total);
			bundle.putLong("current", current);
			// Codes 998, 996 and 1000 match AudioPlayService, so one receiver can handle both
			// services.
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

	// stops the recorder and resets the position and the 30 minute limit
	void finishRecording() {
		// The state becomes stopped before the recorder stops, so isStopped reports true while
		// recorder.stop is still running.
		setState(2);
		recorder.stop();
		currentPosition = 0;
		// 1800000 ms is 30 minutes.
		maxDuration = 1800000;
	}

	// reports the current state to the receiver
	void sendState() {
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("state", getState());
			receiver.send(996, bundle);
		}
	}

	// creates the recorder writing to the file path
	void createRecorder() {
		currentPosition = 0;
		getApplicationContext();
		recorder = new Mp3Recorder(filePath);
	}

	// reports the 30 minute recording limit to the receiver
	void sendDuration() {
		maxDuration = 1800000;
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("duration", maxDuration);
			receiver.send(1000, bundle);
		}
	}

	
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
	//Start, pause or resume recording the audio.
	public final void togglePlayPause() {
		synchronized (stateLock) {
			int currentState = getState();
			if (currentState == 2) {
				setState(3);
				postState(new AudioRec(),1);
				// A fresh start passes false and a resume passes true. Pausing calls
				// recorder.stop, so the recorder sees pause and stop as the same call.
				recorder.start(false);
				
			} else if (currentState == 3) {
				setState(1);
				recorder.stop();
			} else if (currentState == 1) {
				setState(3);
				recorder.start(true);
			}
		}
	}
	
	
	
	public final void stop() {
		synchronized (stateLock) {
			int currentState = getState();
			// A second stop leaves the recorder untouched.
			if (currentState == 2) 
			{
				
			}else if (currentState == 3) {
				setState(2);
				recorder.stop();
			} else if (currentState == 1) {
				setState(2);
				recorder.stop();
			}
		}		
	}
	
	public final void setState(int newState) {
		synchronized (stateLock) {
			state = newState;
		}
	}


	
	
	
	
}

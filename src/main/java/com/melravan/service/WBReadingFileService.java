/*
 * Replays a recorded whiteboard session alongside its optional audio. A read intent stores the
 * ResultReceiver and the index and audio paths on the service, then posts a message to
 * WBReadingHandler on a looper thread shared by all instances. The index file is read one minute
 * of point timestamps at a time, resuming from a saved byte offset. Points, progress, state and
 * file info go back through the receiver under result codes 999, 998, 996 and 1000. A state value
 * (1 paused, 2 stopped, 3 playing), guarded by stateLock, is driven by togglePlayPause,
 * pausePlayback and stopPlayback, which also start, pause or release the MediaPlayer.
 */
package com.melravan.service;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;

import com.melravan.protobuf.Whiteboard.WBLine;
import com.melravan.protobuf.Whiteboard.WBLine.TouchEvent;
import com.melravan.protobuf.Whiteboard.WBPoint;
import com.melravan.utils.Base64Codec;
import com.melravan.utils.WhiteboardUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class WBReadingFileService extends IntentService {

	private static final String TAG = WBReadingFileService.class.getName();
	LinkedBlockingQueue<FileToRead> queue;
	WBReadingHandler handler;
	private static WBReadingFileService instance = null;
	/**
	 * filePointer is the byte offset in the index file where the next readNextMinute call seeks
	 * to.
	 */
	long filePointer = 0, lastTime = 0,actionsOffset=0;
	String indexPath;
	String audioPath;
	int nextPointIndex = 0;
	int linesRead = 0;

	ResultReceiver receiver;
	MediaPlayer player = null;
	protected long duration = 0;
	
	public WBReadingFileService() {
		super(TAG);
		instance = this;
	}

	/**
	 * currentPoints holds the points of the minute just read; overflowPoints holds points already
	 * read that lie outside it and start the next minute.
	 */
	ArrayList<PointData> currentPoints = new ArrayList<PointData>();
	ArrayList<PointData> overflowPoints = new ArrayList<PointData>();

	// current minute,when there is a minute switch,minute add 1
	int minuteIndex = 0;

	/**
	 * Returns the most recently constructed service, since the constructor overwrites the static
	 * field.
	 */
	public static WBReadingFileService getInstance() {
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
	private static HandlerThread readerThread = null;

	public final int getState() {
		synchronized (stateLock) {
			return state;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The thread is static and started once, so every instance posts to the same looper; each
		// instance still gets its own handler and queue.
		if (readerThread == null) {
			readerThread = new HandlerThread("PriorityIntentService[Write]");
			readerThread.start();
		}
		handler = new WBReadingHandler(this, readerThread.getLooper());
		queue = new LinkedBlockingQueue<FileToRead>();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			final String action = intent.getAction();
			Bundle extras = intent.getExtras();
			if ("com.melravan.service.action.read".equals(action)) {
				ResultReceiver receiver = intent
						.getParcelableExtra("receiver");
				String indexPath = intent.getStringExtra("index");
				String audioPath = intent.getStringExtra("audio");
				// get the parameters,if the arugments are invalid,not consume
				// it
				if (extras != null && indexPath != null) {					
					FileToRead entry = new FileToRead();
					this.receiver = receiver;
					this.indexPath = indexPath;
					this.audioPath = audioPath;					
					// A new request posts message code 3, while togglePlayPause and
					// postReadDelayed use code 2.
					postState(entry, 3);
				}
			}

		}
	}

	// reports the duration, the file width and the start point to the receiver
	void sendFileInfo(long totalDuration, float fileWidth, float x, float y) {
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("duration", totalDuration);
			bundle.putFloat("fileWidth", fileWidth);
			bundle.putFloat("x", x);
			bundle.putFloat("y", y);
			receiver.send(1000, bundle);
		}
	}

	// reports the playback position to the receiver
	void sendProgress(long current, long total) {
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("duration", total);
			bundle.putLong("current", current);
			receiver.send(998, bundle);
		}
	}

	// queues the request and asks the handler to read on one second later
	void postReadDelayed(FileToRead entry) {
		if (enqueue(entry)) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessageDelayed(msg, 1000);
		}
	}

	// reports a point to the receiver, the action uses the MotionEvent codes
	void sendPoint(PointData point, long gap) {
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putFloat("x", point.x);
			bundle.putFloat("y", point.y);
			// Maps to the MotionEvent codes DOWN 0, MOVE 2, UP 1; any other touch event leaves the
			// "action" key unset.
			if (point.touchEvent == TouchEvent.TOUCHBEGAN) {
				bundle.putInt("action", 0);
			} else if (point.touchEvent == TouchEvent.TOUCHMOVED) {
				bundle.putInt("action", 2);
			} else if (point.touchEvent == TouchEvent.TOUCHENDED) {
				bundle.putInt("action", 1);
			}
			bundle.putInt("color", point.color);
			bundle.putFloat("width", point.width);
			bundle.putLong("gap", gap);
			bundle.putLong("sleep", 0);
			receiver.send(999, bundle);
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

	// reads the lines of the index file until a point outside the current minute shows up;
	// such points are kept for the next minute
	void readNextMinute() {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(indexPath, "r");
			file.seek(filePointer);
			int keepReading = 1;
			currentPoints.clear();
			// Points that overflowed last call are carried in without a window check, so they open
			// this minute.
			if (overflowPoints.size() != 0) {
				currentPoints = new ArrayList<PointData>(overflowPoints);
				overflowPoints.clear();
			}
			while (true) {
				String text = file.readLine();
				// The check runs after readLine, so once a point overflows, the rest of that line
				// is still sorted and one more line is read but not parsed. Because filePointer
				// was not advanced past it, the next call seeks back and reads it again.
				if (text == null || keepReading == 0) {
					break;
				}
				filePointer = file.getFilePointer();
				WBLine line = WhiteboardUtils.parseMessage(Base64Codec.decode(text)).getLine();
				List<WBPoint> pointsList = line.getPointsList();
				for (int index = 0; index < pointsList.size(); index++) {
					WBPoint point = pointsList.get(index);
					long time = point.getTimestamp();
					PointData data = new PointData(this, point, line);
					// The upper bound is exclusive. For example, minuteIndex 1 accepts 60000 <= t <
					// 120000, and a timestamp of exactly 120000 goes to overflow.
					if (time >= minuteIndex * 60000 && time < (minuteIndex + 1) * 60000) {
						currentPoints.add(data);
					} else {
						overflowPoints.add(data);
						keepReading = 0;
					}
					Log.d("colorpoint", "x = " + data.x + "y = " + data.y + "t = " + data.timestamp);
				}
			}
			// Advances even when the file ended early, but not when an IOException skips this
			// line.
			minuteIndex++;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// creates the player for the audio file if it exists
	void preparePlayer() {
		duration = 0;
		// Without audio, duration stays 0 and player stays null, which is why every player use
		// below checks for null.
		if (audioPath == null) {
			return;
		}
		File file = new File(audioPath);
		// An existing player is kept, so a second call does not reload; MediaPlayer.create returns
		// null on failure.
		if (file.exists() && player == null) {
			player = MediaPlayer.create(this, Uri.fromFile(file));
		}
	}

	/**
	 * Returns 0 so a caller can restart both the minute window and its own counter in one
	 * expression.
	 */
	int resetMinuteIndex() {
		minuteIndex = 0;
		return 0;
	}

	private void postState(FileToRead entry, int state) {
		if (enqueue(entry)) {
			Message msg = new Message();
			msg.what = state;
			handler.sendMessage(msg);
		}
	}

	private boolean enqueue(FileToRead entry) {
		if (entry != null) {
			queue.add(entry);
			return true;
		} else {
			return false;
		}
	}

	public final void togglePlayPause() {
		synchronized (stateLock) {
			int currentState = getState();
			//stop -> play
			if (currentState == 2) {				
				// Going from stopped to playing posts code 2 at once to begin reading, then starts
				// the audio.
				setState(3);
				postState(new FileToRead(), 2);
				if(player!=null){
					player.start();
				}

			} 
			//playing -> pause
			else if (currentState == 3) { 
				setState(1);
				pauseAudio();
			} 
			//pause -> playing
			else if (currentState == 1) {
				setState(3);
				if(player!=null){
					player.start();
				}
			}
		}
	}

	public final void setState(int newState) {
		synchronized (stateLock) {
			state = newState;
		}
	}

	/**
	 * Nulling the player lets preparePlayer build a fresh one. Clearing the handler drops pending
	 * messages, including the delayed read posted by postReadDelayed, so no more points are sent.
	 */
	public final void stopPlayback() {
		setState(2);
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}

			player.reset();
			player.release();
			player = null;
		}

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	public final void pausePlayback() {
		synchronized (stateLock) {
			int currentState = getState();

			// Stopped and paused states are left as they are; only playing is paused.
			if (currentState == 2) {

			} else if (currentState == 3) {
				setState(1);
				pauseAudio();
			}
		}
	}

	public final void pauseAudio(){

		if (player != null) {
			player.pause();
		}
	}

	public final  void rewindAudio(){
		if (player != null) {
			player.seekTo(0);
		}
	}

}

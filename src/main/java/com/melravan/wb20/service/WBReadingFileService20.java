package com.melravan.wb20.service;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ResultReceiver;

import com.melravan.service.FileToRead;
import com.melravan.utils.Base64Codec;
import com.melravan.utils.WhiteboardUtils;
import com.xxb2.protobuf.WBProtocol;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays an index.wbf2 file back with its audio. ReadingHandler reads the header (message 3) and
 * then moves through the timeline one tick a second (message 2). Result codes sent: 996 state, 998
 * progress, 999 one point, 920 a batch of late points, 958 a command, 1000 the file's board size,
 * pages, version and duration.
 */
public class WBReadingFileService20 extends IntentService {
	private static final String TAG = WBReadingFileService20.class.getName();

	/**
	 * -1 before loading, 1 paused, 2 stopped, 3 playing, 4 loading, 5 clearing for a seek.
	 */
	private int state = -1;
	/** Set once the timeline has played to its end, cleared when playing starts again. */
	private boolean completed = false;
	private static WBReadingFileService20 instance = null;

	ResultReceiver receiver;
	ReadingHandler handler;
	LinkedBlockingQueue<FileToRead> readQueue;
	ArrayList<PlaybackEvent> pendingPoints = new ArrayList<PlaybackEvent>();
	ArrayList<PlaybackEvent> events = new ArrayList<PlaybackEvent>();
	int eventIndex = 0;
	int stepMillis = 1000;
	int lineCount = 0;
	int pageCount = 1;
	int versionNumber = 0;
	long currentTime = 0L;
	long duration = 0L;
	long timeDrift = 0L;
	long lastTimestamp = 0L;
	long filePointer = 0L;
	long headerOffset = 0L;
	float boardWidth = 0f;
	float boardHeight = 0f;
	String filePath;
	String audioPath;
	MediaPlayer player;

	public static WBReadingFileService20 getInstance() {
		return instance;
	}

	public WBReadingFileService20() {
		super(TAG);
		instance = this;
	}

	private static HandlerThread thread = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// One looper thread serves every instance: the service stops itself after each request,
		// and its work goes on on this thread.
		if (thread == null) {
			thread = new HandlerThread("PriorityIntentService[Read]");
			thread.start();
		}
		this.handler = new ReadingHandler(this, thread.getLooper());
		this.readQueue = new LinkedBlockingQueue<FileToRead>();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null && "com.melravan.service.action.read".equals(intent.getAction())) {
			this.receiver = intent.getParcelableExtra("receiver");
			this.filePath = intent.getStringExtra("index");
			this.audioPath = intent.getStringExtra("audio");
			this.lineCount = 0;
			this.filePointer = 0L;
			this.headerOffset = 0L;
			enqueue(new FileToRead(), 3, 0L);
		}
	}

	private void enqueue(FileToRead fileToRead, int what, long delay) {
		this.readQueue.add(fileToRead);
		Message msg = Message.obtain();
		msg.what = what;
		this.handler.sendMessageDelayed(msg, delay);
	}

	public final synchronized boolean isPlaying() {
		return state == 3;
	}

	public final synchronized boolean isStopped() {
		return state == 2;
	}

	public final synchronized boolean isCompleted() {
		return completed;
	}

	public final synchronized void setState(int state) {
		this.state = state;
	}

	final void notifyState() {
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("state", state);
			receiver.send(996, bundle);
		}
	}

	/**
	 * Builds the timeline from the lines not read yet (from filePointer on) and moves filePointer
	 * past them: a stroke gives one event a point (index 0 first, -1 last, its position
	 * otherwise); every other command gives one event typed by its command number.
	 */
	final void reset() {
		ArrayList<PlaybackEvent> list = new ArrayList<PlaybackEvent>();
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(filePath, "r");
			file.seek(filePointer);
			String line;
			while ((line = file.readLine()) != null) {
				if (line.length() == 0) {
					continue;
				}
				WBProtocol.WBCmd cmd = WhiteboardUtils.parseCmd(Base64Codec.decode(line));
				if (cmd.getType() == WBProtocol.WBCmd.Type.Stroke) {
					List<WBProtocol.WBCmdPoint> points = cmd.getStroke().getPointsList();
					for (int i = 0; i < points.size(); i++) {
						int index = i == points.size() - 1 ? -1 : i;
						list.add(new PlaybackEvent(this, points.get(i), index));
					}
				} else if (cmd.getType() != WBProtocol.WBCmd.Type.Header) {
					list.add(new PlaybackEvent(this, cmd, cmd.getType().getNumber()));
				}
			}
			filePointer = file.getFilePointer();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException ignored) {
				}
			}
		}
		events = list;
		eventIndex = 0;
		pendingPoints = new ArrayList<PlaybackEvent>();
	}

	/** Reads the timeline again from its first line after the header. */
	private void rewind() {
		filePointer = headerOffset;
		reset();
	}

	/**
	 * Clears the board (state 5) and restarts the timeline at the given time; flush then redraws
	 * everything before it.
	 */
	public final void seekTo(long millis) {
		handler.removeMessages(2);
		readQueue.clear();
		currentTime = millis > duration ? duration : millis;
		rewind();
		if (player != null) {
			player.pause();
			player.seekTo((int) currentTime);
		}
		setState(5);
		notifyState();
	}

	public final void pause() {
		if (isPlaying()) {
			handler.removeMessages(2);
			readQueue.clear();
			if (player != null) {
				player.pause();
			}
			setState(1);
			notifyState();
		}
	}

	/**
	 * Toggles: playing pauses; paused, stopped or freshly loaded plays from currentTime.
	 */
	public final void resume() {
		if (isPlaying()) {
			pause();
			return;
		}
		if (state != 1 && state != 2 && state != 5) {
			return;
		}
		if (player != null) {
			player.seekTo((int) currentTime);
			player.start();
		}
		completed = false;
		setState(3);
		notifyState();
		enqueue(new FileToRead(), 2, 0L);
	}

	public final void stop() {
		handler.removeMessages(2);
		readQueue.clear();
		if (player != null) {
			player.pause();
			player.seekTo(0);
		}
		currentTime = 0L;
		rewind();
		setState(2);
		notifyState();
	}

	/**
	 * After a seek has cleared the board: replays every event before currentTime at once, then
	 * tells the board loading is over (958 type 0, action 3).
	 */
	public final void flush() {
		int index = 0;
		ArrayList<PlaybackEvent> points = new ArrayList<PlaybackEvent>();
		for (; index < events.size(); index++) {
			PlaybackEvent event = events.get(index);
			long timestamp = event.type == 0 ? event.point.getTimestamp() : event.cmd.getTimestamp();
			if (timestamp >= currentTime) {
				break;
			}
			if (event.type == 0) {
				points.add(event);
			} else {
				if (points.size() > 0) {
					sendPoints(this, points);
					points = new ArrayList<PlaybackEvent>();
				}
				sendCmd(this, event.cmd);
			}
		}
		if (points.size() > 0) {
			sendPoints(this, points);
		}
		eventIndex = index;
		if (receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("action", 3);
			receiver.send(958, bundle);
		}
		setState(1);
	}

	static void sendPoints(WBReadingFileService20 service, ArrayList<PlaybackEvent> points) {
		if (service.receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("arr", points);
			service.receiver.send(920, bundle);
		}
	}

	private static int pointAction(PlaybackEvent event) {
		return event.pointIndex == 0 ? 0 : event.pointIndex == -1 ? 1 : 2;
	}

	static void sendPoint(WBReadingFileService20 service, PlaybackEvent event, long gap) {
		if (service.receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putFloat("x", event.point.getX());
			bundle.putFloat("y", event.point.getY());
			bundle.putInt("action", pointAction(event));
			bundle.putLong("gap", gap);
			service.receiver.send(999, bundle);
		}
	}

	static void sendPoint(WBReadingFileService20 service, PlaybackEvent event) {
		if (service.receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putFloat("x", event.point.getX());
			bundle.putFloat("y", event.point.getY());
			bundle.putInt("action", pointAction(event));
			service.receiver.send(999, bundle);
		}
	}

	static void sendCmd(WBReadingFileService20 service, WBProtocol.WBCmd cmd) {
		if (service.receiver == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("type", cmd.getType().getNumber());
		switch (cmd.getType()) {
		case Image:
			bundle.putFloat("imgX", cmd.getImage().getX());
			bundle.putFloat("imgY", cmd.getImage().getY());
			bundle.putFloat("imgW", cmd.getImage().getWidth());
			bundle.putFloat("imgH", cmd.getImage().getHeight());
			break;
		case Style:
			bundle.putInt("color", cmd.getStyle().getColor());
			bundle.putFloat("strokeWidth", cmd.getStyle().getWidth());
			break;
		case Page:
			bundle.putInt("from", cmd.getPage().getFrom());
			bundle.putInt("to", cmd.getPage().getTo());
			break;
		default:
			return;
		}
		service.receiver.send(958, bundle);
	}

	/**
	 * The end of the timeline: stops and rewinds.
	 */
	static void end(WBReadingFileService20 service) {
		service.stop();
		service.completed = true;
	}

	static void sendProgress(WBReadingFileService20 service, long current, long duration, long position) {
		if (service.receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("duration", duration);
			bundle.putLong("current", current);
			bundle.putLong("mpCurPos", position);
			service.receiver.send(998, bundle);
		}
	}

	/**
	 * The next tick, one second later.
	 */
	static void enqueueDelayed(WBReadingFileService20 service, FileToRead fileToRead) {
		service.enqueue(fileToRead, 2, 1000L);
	}

	static void sendFileInfo(WBReadingFileService20 service, long duration) {
		if (service.receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putFloat("fileWidth", service.boardWidth);
			bundle.putFloat("fileHeight", service.boardHeight);
			bundle.putInt("maxPage", service.pageCount);
			bundle.putInt("version", service.versionNumber);
			bundle.putLong("duration", duration);
			service.receiver.send(1000, bundle);
		}
	}

	static void preparePlayer(WBReadingFileService20 service) {
		if (service.player != null) {
			service.player.release();
			service.player = null;
		}
		MediaPlayer player = null;
		try {
			player = new MediaPlayer();
			player.setDataSource(service.audioPath);
			player.prepare();
			service.player = player;
		} catch (Exception e) {
			if (player != null) {
				player.release();
			}
			e.printStackTrace();
		}
	}
}

/*
 * Records a whiteboard session. Drawing callbacks reach the one static instance, and writePage,
 * writePen, writeStyle and writeStroke each append one WBCmd to the command log at filePath,
 * serialized, Base64-encoded and ended with CRLF. finishWriting then builds the output file from a
 * header line, an image line and a copy of every log line. Recording state is an integer guarded
 * by stateLock and moved by start, resume, setState and finishWriting. Changes and progress are
 * reported to the ResultReceiver from the last write intent, and messages go to WritingHandler on
 * one shared looper thread.
 */
package com.melravan.wb20.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ResultReceiver;

import com.nordato.audio.Mp3Recorder;
import com.melravan.utils.Base64Codec;
import com.melravan.utils.ImageUtils;
import com.melravan.utils.WhiteboardUtils;
import com.melravan.canvas.DrawFragment2;
import com.melravan.canvas.FileToWrite20;
import com.xxb2.protobuf.WBProtocol;
import com.xxb2.protobuf.WBProtocol.WBCmd;
import com.xxb2.protobuf.WBProtocol.WBCmdHeader;
import com.xxb2.protobuf.WBProtocol.WBCmdImage;
import com.xxb2.protobuf.WBProtocol.WBCmdPage;
import com.xxb2.protobuf.WBProtocol.WBCmdPen;
import com.xxb2.protobuf.WBProtocol.WBCmdPoint;
import com.xxb2.protobuf.WBProtocol.WBCmdStroke;
import com.xxb2.protobuf.WBProtocol.WBCmdStyle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class WBWritingFileService20 extends IntentService {
	private static final String TAG = WBWritingFileService20.class.getName();

	/**
	 * Set by the constructor, so getInstance returns the most recently constructed service, or
	 * null before any exists; callers test for null before writing.
	 */
	public static WBWritingFileService20 instance = null;

	/**
	 * Filled by onHandleIntent from the "audio" extra and read by prepareRecorder when it builds
	 * the Mp3Recorder.
	 */
	public static String audioPath = null;
	/**
	 * Replaced by each write intent; every report method skips sending while it is null.
	 */
	ResultReceiver receiver;

	public float boardWidth = 0;
	public float boardHeight = 0;
	/**
	 * The command log that the write methods append to and finishWriting copies; tempPath is the
	 * output file and is set in finishWriting.
	 */
	String filePath;
	String tempPath;
	public Mp3Recorder recorder;

	WritingHandler handler;
	LinkedBlockingQueue<FileToWrite20> writeQueue;
	final String LINE_SEPARATOR = "\r\n";// 换行符
	/**
	 * Read and written only under stateLock; isRecording treats 2 as recording and isPaused treats
	 * 3 as paused.
	 */
	private Integer state = -1;
	private final Object stateLock = new Object();

	public static WBWritingFileService20 getInstance() {
		return instance;
	}

	public WBWritingFileService20() {
		super(TAG);
		instance = this;
		filePath = WhiteboardUtils.getWbFilePath();
	}

	/**
	 * Sends a bundle holding current and duration with result code 998; nothing is sent when there
	 * is no receiver.
	 */
	static void sendProgress(WBWritingFileService20 service, long current, long duration) {
		if (service.receiver != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("duration", duration);
			bundle.putLong("current", current);
			service.receiver.send(998, bundle);
		}
	}

	/**
	 * Queues the item and asks WritingHandler for message 1 one second later; a null item queues
	 * nothing and sends no message.
	 */
	static void enqueueDelayed(WBWritingFileService20 service, FileToWrite20 fileToWrite) {
		if (service.enqueue(fileToWrite)) {
			final Message msg = new Message();
			msg.what = 1;
			service.handler.sendMessageDelayed(msg, 1000L);
		}
	}

	// writes header, background image and the recorded commands into the output file
	static void finishWriting(WBWritingFileService20 service) {
		// Sets state 4 and reports it, stops the recorder and sends code 966, and at the end
		// resets the counters and sets state 2. Exceptions are only printed, so the final state
		// and report still happen after a failure, which can leave a partly written output.
		service.setState(4);
		service.notifyState();
		service.recorder.stop();
		if (service.receiver != null) {
			Bundle bundle = new Bundle();
			service.receiver.send(966, bundle);
		}
		// Board size, board offsets and pen scales are read in px and converted to dp; the offsets
		// fill the header's screen fields and the pen scales set the image size.
		service.boardWidth = ImageUtils.pxToDp(service.getApplicationContext(), WhiteboardUtils.getBoardWidth());
		service.boardHeight = ImageUtils.pxToDp(service.getApplicationContext(), WhiteboardUtils.getBoardHeight());
		float screenWidth = ImageUtils.pxToDp(service.getApplicationContext(), WhiteboardUtils.getBoardOffsetX());
		float screenHeight = ImageUtils.pxToDp(service.getApplicationContext(), WhiteboardUtils.getBoardOffsetY());
		float imageWidth = ImageUtils.pxToDp(service.getApplicationContext(), WhiteboardUtils.getPenScaleX());
		float imageHeight = ImageUtils.pxToDp(service.getApplicationContext(), WhiteboardUtils.getPenScaleY());
		service.tempPath = WhiteboardUtils.getLocalWbFile();
		// Any earlier output is deleted, and the stream below also opens without append, so each
		// run starts the output from empty.
		File file = new File(service.tempPath);
		if (file.exists()) {
			file.delete();
		}
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file, false);

			// header
			WBCmd.Builder cmd = WBCmd.newBuilder();
			cmd.setType(WBCmd.Type.Header);
			cmd.setTimestamp(0);

			WBCmdHeader.Builder header = WBCmdHeader.newBuilder();
			header.setIdentifier("WBF2");
			header.setVersionString("2.0");
			header.setVersionNumber(3);
			header.setBoardWidth(service.boardWidth);
			header.setBoardHeight(service.boardHeight);
			header.setScreenWidth(screenWidth);
			header.setScreenHeight(screenHeight);
			header.setScreenDensity(service.getApplicationContext().getResources().getDisplayMetrics().density);
			header.setPageCount(DrawFragment2.getUsePage());
			header.setAudioSrc("audio.mp3");
			header.setScreenshotSrc("screen.jpg");
			header.setDuration((int) service.duration);
			header.setOs("Android," + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);

			cmd.setHeader(header.build());

			String base64String = Base64Codec.encode(WhiteboardUtils.serializeCmd(cmd.build()));
			byte[] base = base64String.getBytes();
			base64String = new String(base);
			outputStream.write((base64String + service.LINE_SEPARATOR).getBytes());

			// image
			WBCmd.Builder imageCmd = WBCmd.newBuilder();
			imageCmd.setType(WBCmd.Type.Image);
			imageCmd.setTimestamp(0);

			WBCmdImage.Builder image = WBCmdImage.newBuilder();
			image.setName("image.jpg");
			image.setX(ImageUtils.pxToDp(service.getApplicationContext(), 0.0F));
			// Subtracts the image height from the board height: a 600 dp board and a 200 dp image
			// give y = 400 dp.
			image.setY(service.boardHeight - imageHeight);
			image.setWidth(imageWidth);
			image.setHeight(imageHeight);
			image.setTag(0);

			imageCmd.setImage(image.build());

			String imageString = Base64Codec.encode(WhiteboardUtils.serializeCmd(imageCmd.build()));
			byte[] imageBytes = imageString.getBytes();
			imageString = new String(imageBytes);
			outputStream.write((imageString + service.LINE_SEPARATOR).getBytes());

			// recorded commands
			File commandFile = new File(service.filePath);
			if (commandFile.exists()) {
				InputStreamReader reader = new InputStreamReader(new FileInputStream(commandFile), "UTF-8");
				BufferedReader bufferedReader = new BufferedReader(reader);
				while (true) {
					String line = bufferedReader.readLine();
					if (line == null) {
						break;
					}
					outputStream.write((line + service.LINE_SEPARATOR).getBytes());
				}
				reader.close();
				bufferedReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// duration returns to 0 and durationLimit to 1800 * 1000, the same values set at
		// construction.
		service.duration = 0;
		service.durationLimit = 1800 * 1000;
		service.setState(2);
		service.notifyState();
	}

	/**
	 * Must run before start, which calls recorder.start without a null check; the recorder uses
	 * the static audioPath, which is null until onHandleIntent first stores it.
	 */
	static void prepareRecorder(WBWritingFileService20 service) {
		service.duration = 0;
		service.getApplicationContext();
		String path = WBWritingFileService20.audioPath;
		service.recorder = new Mp3Recorder(path);
	}

	/**
	 * Resets durationLimit and sends it with code 1000, but only when a receiver exists; without
	 * one, the limit is left unchanged.
	 */
	static void sendDurationLimit(WBWritingFileService20 service) {
		if (service.receiver != null) {
			service.durationLimit = 1800 * 1000;
			Bundle bundle = new Bundle();
			bundle.putLong("duration", service.durationLimit);
			service.receiver.send(1000, bundle);
		}
	}

	/**
	 * Each write method opens the log in append mode for its one command and closes it in finally,
	 * so no stream stays open between commands; the long timestamp is cast to int, keeping its low
	 * 32 bits.
	 */
	public final void writePage(int from, int to, long timestamp) {

		File file = new File(filePath);
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file, true);

			// cmd
			WBCmd.Builder cmd = WBCmd.newBuilder();
			cmd.setType(WBCmd.Type.Page);
			cmd.setTimestamp((int) timestamp);

			WBCmdPage.Builder page = WBCmdPage.newBuilder();
			page.setFrom(from);
			page.setTo(to);

			cmd.setPage(page.build());

			String base64String = Base64Codec.encode(WhiteboardUtils.serializeCmd(cmd.build()));
			byte[] base = base64String.getBytes();
			base64String = new String(base);
			outputStream.write((base64String + LINE_SEPARATOR).getBytes());

		} catch (Exception e) {
			// the command is skipped if it cannot be written
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public final void writePen(WBProtocol.WBCmdPen.Type type, long timestamp) {
		File file = new File(filePath);
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file, true);

			// cmd
			WBCmd.Builder cmd = WBCmd.newBuilder();
			cmd.setType(WBCmd.Type.Pen);
			cmd.setTimestamp((int) timestamp);

			WBCmdPen.Builder pen = WBCmdPen.newBuilder();
			pen.setType(type);

			cmd.setPen(pen.build());

			String base64String = Base64Codec.encode(WhiteboardUtils.serializeCmd(cmd.build()));
			byte[] base = base64String.getBytes();
			base64String = new String(base);
			outputStream.write((base64String + LINE_SEPARATOR).getBytes());

		} catch (Exception e) {
			// the command is skipped if it cannot be written
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public final void writeStyle(int color, float width, long timestamp) {
		File file = new File(filePath);
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file, true);

			// cmd
			WBCmd.Builder cmd = WBCmd.newBuilder();
			cmd.setType(WBCmd.Type.Style);
			cmd.setTimestamp((int) timestamp);

			WBCmdStyle.Builder style = WBCmdStyle.newBuilder();
			style.setColor(color);
			// Only width is converted from px to dp here; color is stored as given.
			style.setWidth(ImageUtils.pxToDp(getApplicationContext(), width));

			cmd.setStyle(style.build());

			String base64String = Base64Codec.encode(WhiteboardUtils.serializeCmd(cmd.build()));
			byte[] base = base64String.getBytes();
			base64String = new String(base);
			outputStream.write((base64String + LINE_SEPARATOR).getBytes());

		} catch (Exception e) {
			// the command is skipped if it cannot be written
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public final void writeStroke(FileToWrite20 objToWrite) {
		File file = new File(filePath);
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file, true);

			// cmd
			WBCmd.Builder cmd = WBCmd.newBuilder();
			cmd.setType(WBCmd.Type.Stroke);
			// The wall-clock time, truncated to int, is kept only when the stroke has no points;
			// otherwise the first point's timestamp replaces it below.
			cmd.setTimestamp((int) System.currentTimeMillis());

			WBCmdStroke.Builder stroke = WBCmdStroke.newBuilder();
			// Points are added in list order, so the command keeps the order in which
			// StrokeWriteTask built them.
			for(int i=0; i<objToWrite.points.size(); i++){
				WBCmdPoint point = objToWrite.points.get(i);
				stroke.addPoints(point);
				
				if(i == 0){//set timestamp as the first point timestamp
					cmd.setTimestamp(point.getTimestamp());
				}
			}
			
			cmd.setStroke(stroke.build());

			String base64String = Base64Codec.encode(WhiteboardUtils.serializeCmd(cmd.build()));
			byte[] base = base64String.getBytes();
			base64String = new String(base);
			outputStream.write((base64String + LINE_SEPARATOR).getBytes());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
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
		// Each instance gets its own handler on the shared looper and its own empty queue;
		// messages from every instance are handled one at a time on that thread.
		this.handler = new WritingHandler(this, thread.getLooper());
		this.writeQueue = new LinkedBlockingQueue<FileToWrite20>();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Acts only on the write action with extras present. It stores the audio path and
		// receiver, then queues an empty FileToWrite20 and sends message 2; any other intent is
		// ignored.
		if (intent != null) {
			final String action = intent.getAction();
			final Bundle extras = intent.getExtras();
			if ("com.melravan.service.action.write".equals(action)) {
				final ResultReceiver receiver = intent.getParcelableExtra("receiver");
				final String audio_path = intent.getStringExtra("audio");
				if (extras != null) {
					final FileToWrite20 fileToWrite = new FileToWrite20();
					audioPath = audio_path;
					this.receiver = receiver;
					this.enqueueMessage(fileToWrite, 2);
				}
			}
		}
	}

	/**
	 * Returns false only for null; the queue is built without a capacity, so a non-null item is
	 * added and true is returned.
	 */
	final boolean enqueue(final FileToWrite20 fileToWrite) {
		if (fileToWrite == null) {
			return false;
		}

		this.writeQueue.add(fileToWrite);
		return true;
	}

	long lastTime = -1;
	long elapsed = 0;
	protected long duration = 0;
	protected long durationLimit = 1800 * 1000;

	/**
	 * Moves state -1 to 3, sends message 1, starts the recorder and reports code 988; a call in
	 * state 3 moves it to 2, and other states are left alone.
	 */
	public final void start() {
		synchronized (stateLock) {
			int iState = getState();
			if (iState == -1) {
				state = 3;

				this.enqueueMessage(new FileToWrite20(), 1);

				recorder.start(false);
				if (receiver != null) {
					Bundle bundle = new Bundle();
					receiver.send(988, bundle);
				}
			} else if (iState == 3) {
				state = 2;
			}
		}
	}

	public final boolean isRecording() {
		synchronized (stateLock) {
			return state == 2;
		}
	}

	public final boolean isPaused() {
		synchronized (stateLock) {
			return state == 3;
		}
	}

	/**
	 * stateLock is reentrant, so calling this inside start, resume or notifyState does not block.
	 */
	private int getState() {
		synchronized (stateLock) {
			return state;
		}
	}

	public final void setState(int state) {
		synchronized (stateLock) {
			this.state = state;
		}
	}

	/**
	 * Drops every pending message and callback on the handler, including the delayed ones from
	 * enqueueDelayed, before checking state. States 3 and 1 become 2 and stop the recorder, 2
	 * returns at once, and any other state is left unchanged.
	 */
	public final void resume() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		synchronized (stateLock) {
			int iState = getState();
			if (iState == 2) {
				return;
			} else if (iState == 3) {
				state = 2;
				recorder.stop();
			} else if (iState == 1) {
				state = 2;
				recorder.stop();
			}
		}
	}

	/**
	 * Reads state under the lock and sends it as "state" with code 996; finishWriting calls this
	 * after each of its state changes.
	 */
	final void notifyState() {
		if (receiver != null) {
			final Bundle bundle = new Bundle();
			bundle.putInt("state", getState());
			receiver.send(996, bundle);
		}
	}

	/**
	 * Sends the message only when the item was queued, so a null item sends nothing.
	 */
	private void enqueueMessage(final FileToWrite20 fileToWrite, final int what) {
		if (!this.enqueue(fileToWrite)) {
			return;
		}
		final Message msg = new Message();
		msg.what = what;
		this.handler.sendMessage(msg);
	}
}

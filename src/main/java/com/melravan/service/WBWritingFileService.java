/*
 * Records a whiteboard session. Strokes are appended to a stroke file as three Base64 serialized
 * messages each, while a handler on one shared background looper counts recorded time and, on
 * finish, assembles the final file. An ACTION_WRITE intent stores the receiver and audio path and
 * posts RECORD_FILE, which creates the audio encoder and sets state -1. start() then moves to
 * state 3 and begins one-second RECORD_START ticks. Each message posted here follows one
 * writeQueue entry, and the state field, guarded by stateLock, decides what start, pause, resume,
 * getElapsedTime and each tick do.
 */
package com.melravan.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;

import com.melravan.protobuf.Whiteboard;
import com.melravan.protobuf.Whiteboard.WBLine;
import com.melravan.protobuf.Whiteboard.WBLine.Tool;
import com.melravan.protobuf.Whiteboard.WBLine.TouchEvent;
import com.melravan.protobuf.Whiteboard.WBMessage;
import com.melravan.protobuf.Whiteboard.WBMessage.Builder;
import com.melravan.utils.Base64Codec;
import com.melravan.utils.WhiteboardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class WBWritingFileService extends IntentService {

	public static final int RECORD_NOT_INITIALIZED  = -1;
    public static final int RECORD_RECORDING        = 2;
    public static final int RECORD_PAUSED           = 3;
    public static final int RECORD_FINISH           = 4;
    
    public static final int RECORD_START            = 1;
    public static final int RECORD_FILE             = 2;
    public static final int RECORD_INCREASE         = 1000;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which at 1000 ms counted per tick is 1800 counted ticks.
     */
    public static final long RECORD_MAX_DURATION    = 30 * 60 * 1000; // maximum recording time set to 30 minute
    
    /**
     * Holds the most recently constructed service, which the constructor sets.
     */
    public static WBWritingFileService instance    = null;

    private static final String className = WBWritingFileService.class.getName();
    /**
     * Read and written only under stateLock, both by callers of the public methods and by the
     * handler thread.
     */
    private Integer state = -1;
    private final Object stateLock = new Object();
    private static HandlerThread thread = null;
    public com.nordato.audio.Mp3Recorder            audioEncoder;
    /**
     * Static, so the value stored by onHandleIntent is the one the handler reads when it creates
     * the encoder.
     */
    public static String audioPath;   
    public  float screenWidth               = 0.0f;
	public  float screenHeight              = 0.0f;
    protected long         recordedDuration = 0;
    protected long         maxDuration      = RECORD_MAX_DURATION;
    String filePath;
    String tempFilePath;
    /**
     * Every line written ends with CRLF, including the stroke lines copied into the final file.
     */
    final String lineSeparator                      = "\r\n";
    public WBWritingFileService() {
        super(className);
        
        instance     = this;
        filePath     = WhiteboardUtils.getWbFilePath();        
    }
    
    public static WBWritingFileService getInstance() {
    	return instance;
    }
    
    LinkedBlockingQueue<FileToWrite>writeQueue;
    ResultReceiver resultReceiver;
    /**
     * Appends one stroke as exactly three Base64 lines in the order begin, moved, end, even when
     * some of them carry no points.
     */
    public final void appendStroke(FileToWrite fileToWrite) {
	    
	    File file       = new File(filePath);
	    OutputStream os = null;
	    try {
	    	// Opened in append mode, so each call writes after earlier strokes, and the handler
	    	// later copies these lines into the final file.
	    	os 					 = new FileOutputStream(file, true);
	    	int color = fileToWrite.color;
	    	float width      = fileToWrite.width;
			
			byte[] data;        
	        Builder msg;
	        WBLine.Builder begin = WBLine.newBuilder();
	        WBLine.Builder moved = WBLine.newBuilder();
	        WBLine.Builder end   = WBLine.newBuilder();
	        
	        begin.setColor(color);
	        begin.setWidth(width);
	        begin.setTouchEvent(TouchEvent.TOUCHBEGAN);
	        
	        // this color marks the eraser
	        if (color == -526345) {
	        	begin.setTool(Tool.ERASER);
	        }else {
	        	begin.setTool(Tool.PEN);
	        }

	        moved.setColor(color);
	        moved.setWidth(width);
	        moved.setTouchEvent(TouchEvent.TOUCHMOVED);

	        
	        if (color == -526345) {
	        	moved.setTool(Tool.ERASER);
	        }else {
	        	moved.setTool(Tool.PEN);
	        }

	        end.setColor(color);
	        end.setWidth(width);
	        end.setTouchEvent(TouchEvent.TOUCHENDED);
	        
	        if (color == -526345) {
	        	end.setTool(Tool.ERASER);
	        }else {
	        	end.setTool(Tool.PEN);
	        }

	        // Point 0 goes to begin, the last point to end and the rest to moved. Four points give
	        // begin p0, moved p1 and p2, and end p3, while a single point fills only begin.
	        for(int i = 0; i < fileToWrite.points.size(); i++) {
	        	if (i == 0) {
	        		begin.addPoints(fileToWrite.points.get(i));
	        	} else if (i == fileToWrite.points.size() - 1){
	        		end.addPoints(fileToWrite.points.get(i));
	        	} 
	        	else {
	        		moved.addPoints(fileToWrite.points.get(i));
	        	}
	        }
	        
	        // Begin
	        msg = Whiteboard.WBMessage.newBuilder();
	        msg.setType(WBMessage.Type.Line);
	        msg.setLine(begin);
			msg.setChannelId(0);
	        data = WhiteboardUtils.serializeMessage(msg.build());
	        String b64Str = Base64Codec.encode(data);                
	        
	        String string = new String(b64Str.getBytes());
	        string += lineSeparator;
	        os.write(string.getBytes());        
            
	        // Moved
	        msg = Whiteboard.WBMessage.newBuilder();
	        msg.setType(WBMessage.Type.Line);
	        msg.setLine(moved);
			msg.setChannelId(0);
	        data = WhiteboardUtils.serializeMessage(msg.build());
	        b64Str = Base64Codec.encode(data);                
	        
	        string = new String(b64Str.getBytes());
	        string += lineSeparator;
	        
            os.write(string.getBytes());
                
            // End
	        msg = Whiteboard.WBMessage.newBuilder();
	        msg.setType(WBMessage.Type.Line);
	        msg.setLine(end);
			msg.setChannelId(0);
	        data = WhiteboardUtils.serializeMessage(msg.build());
	        b64Str = Base64Codec.encode(data);                
	        
	        string = new String(b64Str.getBytes());
	        string += lineSeparator;
	        
            os.write(string.getBytes());                    
	    } 
	    catch (Exception e) {
	        // write failures are ignored
	    } 
	    finally {
	        try {
	        	if (os != null) {
	        		os.flush();
		        	os.close();
	        	}	        	
	        } catch (IOException e) {
	        	e.printStackTrace();	            	
	        }	                
	    }
	}
    
    @Override
	public void onCreate() {
    	super.onCreate();
    	
		// The handler runs on one thread shared by all instances, not on the IntentService worker,
		// since ticks go on after the service stops itself. writeQueue exists only from here on.
		if (thread == null) {
			thread = new HandlerThread("PriorityIntentService[Write]");
			thread.start();
		}
		handler     = new WBWritingHandler(this, thread.getLooper());
		writeQueue  = new LinkedBlockingQueue<FileToWrite>();
	}
    
    WBWritingHandler handler;
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			Bundle bundle = intent.getExtras();
			
			// Only ACTION_WRITE intents with extras are handled. They store the audio path and
			// receiver, then post RECORD_FILE, which creates the encoder and sets state -1.
			if (ACTION_WRITE.equals(action)) {				
				ResultReceiver receiver = intent.getParcelableExtra("receiver");
				String audioPath        = intent.getStringExtra("audio");
				
				if (bundle != null) {
					FileToWrite fileToWrite = new FileToWrite();
					this.audioPath       = audioPath;
					resultReceiver       = receiver;
					postWrite(fileToWrite, RECORD_FILE);					
				}
			} 
		}		
	}	
	
	/**
	 * Returns false only for a null entry, in which case the caller posts nothing.
	 */
	final boolean enqueue(FileToWrite fileToWrite) {
	    boolean success = false;
	    if (fileToWrite == null) {
	    }
	    else {
	    	writeQueue.add(fileToWrite);
	    	success = true;
	    }
	    return success;
	}
	
	public final void start() {
		synchronized (stateLock) {
			int localState = getState();
			// From state -1, set by the RECORD_FILE step, the state becomes 3 before the first
			// tick is posted, so that tick already counts time. audioEncoder must already exist
			// here, and it is created in that RECORD_FILE step.
			if (localState == RECORD_NOT_INITIALIZED) {
				setState(RECORD_PAUSED);
                postWrite(new FileToWrite(), RECORD_START);
                audioEncoder.start(false);
				
				if (resultReceiver != null) {
					final Bundle bundle = new Bundle();								
					resultReceiver.send(988, bundle);	    	
				}
				
			} else if (localState == RECORD_PAUSED) {
				// A second start in state 3 sets state 2, which the next tick takes as the signal
				// to finish and write the final file.
				setState(RECORD_RECORDING);
			}
		}
	}	
	
	public final boolean isRecording() {
		synchronized (stateLock) {
			return this.state == RECORD_RECORDING;
		}
	}
	
	public final boolean isPaused() {
		synchronized (stateLock) {
			return this.state == RECORD_PAUSED;
		}
	}
	
	/**
	 * stateLock is reentrant, so callers that already hold it can use this.
	 */
	private int getState() {
		synchronized (stateLock) {
			return this.state;
		}
	}
	
	public final void setState(int state) {
		synchronized (stateLock) {
			this.state = state;		
		}
	}
	
	public final void resume() {
		if (handler != null) {
			// Passing null removes every pending callback and message, so no queued tick runs
			// after this.
			handler.removeCallbacksAndMessages(null);
        }
		
		synchronized (stateLock) {
			int localState = getState();
			
			// State 2 is left as it is, while states 3 and 1 both become 2 and stop the encoder.
			if (localState == RECORD_RECORDING) {
				
			} else if (localState == RECORD_PAUSED) { 
				setState(RECORD_RECORDING);
				audioEncoder.stop();
			} else if (localState == 1) {
				setState(RECORD_RECORDING);
				audioEncoder.stop();
			}
		}		
	}

	final void sendState() {
		if (resultReceiver != null) {
			final Bundle bundle = new Bundle();
			bundle.putInt("state", getState());
			resultReceiver.send(996, bundle);
		}
	}
	
	/**
	 * The entry is queued before the message is sent, so the handler's take finds it when the
	 * message runs.
	 */
	private void postWrite(FileToWrite fileToWrite, int code) {
	
		if (enqueue(fileToWrite)) {
			Message message = new Message();
			message.what = code;
			
			handler.sendMessage(message);
		}
	}	
	
	public static final String ACTION_WRITE = "com.melravan.service.action.write";
	long pausedDuration = -1;
	
	public final void pause() {
		synchronized (stateLock) {
			int localState = getState();
			
			// Only state 3 is paused here: it becomes state 1, the encoder stops, and the start
			// time is kept for getElapsedTime.
			if (localState == RECORD_RECORDING) {
			} else if (localState == RECORD_PAUSED) {
		    	setState(1);
		    	audioEncoder.stop();
		    	pauseStartTime = System.currentTimeMillis();
			}
			
		}
	}
	
	long pauseStartTime = 0;
	
	/**
	 * Returns the pause length and, in state 1, also ends the pause: the state goes back to 3 and
	 * the encoder restarts with start(true). A pause begun at 10000 ms and read at 12500 ms
	 * returns 2500. States -1 and 2 give 0, and any other state gives -1.
	 */
	public final long getElapsedTime() {
		synchronized (stateLock) {
			int localState = getState();
			
			if (localState == 1) {
				setState(RECORD_PAUSED);
				pausedDuration = System.currentTimeMillis() - pauseStartTime;
				Log.d("tag", "pause:" + pausedDuration);
	    		audioEncoder.start(true);
			} else if (localState == RECORD_NOT_INITIALIZED){
				pausedDuration = 0;
			} else if (localState == RECORD_RECORDING){
				pausedDuration = 0;
			} else {
				pausedDuration = -1;
			}
		}		
		return pausedDuration;
	}
}

/*
 * Carries out the writing service's queued steps on its background looper, and each message
 * consumes one writeQueue entry. RECORD_FILE creates the MP3 encoder for the stored audio path,
 * resets the counters and ends in state -1, ready for start(). RECORD_START is a tick that adds
 * 1000 ms per run while the state is 3 and posts a next tick with a fresh entry until the state is
 * 2. State 2 ends the chain: the encoder stops and the final file is written as a header line, an
 * image line, then every stroke-file line, the order the reading handler parses.
 */
package com.melravan.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordato.PageStore;
import com.nordato.audio.Mp3Recorder;
import com.melravan.protobuf.Whiteboard;
import com.melravan.protobuf.Whiteboard.WBHeader;
import com.melravan.protobuf.Whiteboard.WBImage;
import com.melravan.protobuf.Whiteboard.WBMessage;
import com.melravan.protobuf.Whiteboard.WBMessage.Builder;
import com.melravan.protobuf.Whiteboard.WBPoint;
import com.melravan.protobuf.Whiteboard.WBSize;
import com.melravan.utils.Base64Codec;
import com.melravan.utils.ImageUtils;
import com.melravan.utils.WhiteboardUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class WBWritingHandler extends Handler {        
	
	final WBWritingFileService service;
    public WBWritingHandler(WBWritingFileService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
		final int what           = msg.what;        		
		FileToWrite fileToWrite  = null;
		try {
			// take blocks until an entry is queued. An interrupt leaves the entry null, and the
			// message is then dropped.
			fileToWrite = service.writeQueue.take();
		} catch (InterruptedException e1) {
		}
		
		// Returning here also ends a tick chain, since the next tick is only posted from inside
		// the switch.
		if (fileToWrite == null || fileToWrite.points == null) {
			return;
		}        	
		
        switch (what) {
			case WBWritingFileService.RECORD_START: {
				if (service.isPaused()) {
					// At the cap the state becomes 2, so the isRecording check below finishes in
					// this same tick. For example, with the default maxDuration, recordedDuration
					// 1,800,000 triggers this.
					if (service.recordedDuration >= service.maxDuration) {
	                    // reach the maximum duration
	                    service.setState(WBWritingFileService.RECORD_RECORDING);
	                } else {
	                    service.recordedDuration += WBWritingFileService.RECORD_INCREASE;
	                }
					
					if (service.resultReceiver != null) {
			        	final Bundle bundle = new Bundle();
			        	bundle.putLong("duration", service.maxDuration);
			        	bundle.putLong("current", service.recordedDuration);
						// Sent on each counted tick with the cap and the time counted so far, for
						// example 3000 after three ticks.
						service.resultReceiver.send(998, bundle);
			        }					
				}
				
				// Any state other than 2, including 1 during a pause, keeps the chain going, but
				// only state 3 adds time.
				if (!service.isRecording()) {
					// continue recording
					FileToWrite nextFile = new FileToWrite();
					
					// Queued before the delayed message, so that message's take finds an entry one
					// RECORD_INCREASE later.
					if (service.enqueue(nextFile)) {
						Message message = new Message();
						message.what = WBWritingFileService.RECORD_START;
						
						service.handler.sendMessageDelayed(message, WBWritingFileService.RECORD_INCREASE);
					}
				} else {
					service.setState(WBWritingFileService.RECORD_FINISH);
					service.sendState();
					service.audioEncoder.stop();
					
					if (service.resultReceiver != null) {
						final Bundle bundle = new Bundle();								
						service.resultReceiver.send(966, bundle);
					}
					

					service.screenWidth = WhiteboardUtils.getBoardWidth();
					service.screenHeight    = WhiteboardUtils.getBoardHeight();
			        service.tempFilePath = WhiteboardUtils.getLocalWbFile();
			        
			        // The final file is deleted and rewritten from scratch, and the stream below
			        // also opens without append.
			        File wbFile = new File(service.tempFilePath);
			        if (wbFile != null) {
			            if (wbFile.exists()) {
			                wbFile.delete();
			            }
			        }
			        OutputStream os = null;
			        try {
			            os = new FileOutputStream(wbFile, false);
			            byte[] data;        
			            Builder wbMessage;
			            
			            // Header
			            WBHeader.Builder headerBuilder = Whiteboard.WBHeader.newBuilder();
			            headerBuilder.setIdentifier("WBF");
			            headerBuilder.setVersionString("v1.0.0");
			            headerBuilder.setVersionNumber(1);
			            WBSize.Builder sizeBuilder = WBSize.newBuilder();
			            sizeBuilder.setW(service.screenWidth);
			            sizeBuilder.setH(service.screenHeight);
			            headerBuilder.setScreenSize(sizeBuilder.build());
			            sizeBuilder = WBSize.newBuilder();
			            sizeBuilder.setW(service.screenWidth);
			            // The canvas is eight screens tall. A 720 by 1280 board gives a screen of
			            // 720×1280, a canvas of 720×10240 and a 360×640 image.
			            sizeBuilder.setH(service.screenHeight * 8);
			            headerBuilder.setCavansSize(sizeBuilder);
			            headerBuilder.setAudioSrc("audio.mp3");
			            // recordedDuration only grows while it is below maxDuration, so with the
			            // default cap it stops at 1,800,000, well inside int range.
			            headerBuilder.setDuration((int)service.recordedDuration);
			            headerBuilder.setScreenshotSrc("screen.jpg");
			            headerBuilder.setOs("Android"+","
			                    + android.os.Build.MODEL +","
			                    + android.os.Build.VERSION.SDK_INT+","
			                    + android.os.Build.VERSION.RELEASE
			                    );
			            
			            data         = WhiteboardUtils.serializeHeader(headerBuilder.build());
			            String b64Str = Base64Codec.encode(data);
						String string = new String(b64Str.getBytes());
						string += service.lineSeparator;
			            os.write(string.getBytes());
					
			            // Image				
			            wbMessage         = Whiteboard.WBMessage.newBuilder();
			            WBImage.Builder imgBuilder = WBImage.newBuilder();
			            WBSize.Builder imageSizeBuilder = WBSize.newBuilder();
			            imageSizeBuilder.setW(service.screenWidth / 2);
			            imageSizeBuilder.setH(service.screenHeight / 2);
			                        
			            WBPoint.Builder originBuilder = WBPoint.newBuilder();
			            originBuilder.setX(ImageUtils.pxToDp(service.getApplicationContext(), PageStore.getCloseIconWidth()));
			            originBuilder.setY(0);
			            
			            imgBuilder.setSize(imageSizeBuilder.build());
			            imgBuilder.setUri("image.jpg");
			            imgBuilder.setTimestamp(0);
			            imgBuilder.setOrigin(originBuilder.build());
			            wbMessage.setImage(imgBuilder.build());
			            wbMessage.setType(WBMessage.Type.Image);
			            
			            data         = WhiteboardUtils.serializeMessage(wbMessage.build());
			            b64Str = Base64Codec.encode(data);                
			            
			            string = new String(b64Str.getBytes());
			            string += service.lineSeparator;
			            os.write(string.getBytes());
	                    
			            //Actions
	                    File strokeFile = new File(service.filePath);
	                    // Stroke lines are copied unchanged except for a CRLF ending. A missing
	                    // stroke file yields a file with only the header and image lines.
	                    if (strokeFile != null) {
	                        if (strokeFile.exists()) {
	                            String line = null;
	                            InputStreamReader streamReader = new InputStreamReader(
	                                    new FileInputStream(strokeFile),
	                                    "UTF-8");
	                            BufferedReader reader = new BufferedReader(streamReader);
	                            while ((line = reader.readLine()) != null) {
	                            	line += service.lineSeparator;
	                            	os.write(line.getBytes());
	                            }    
	                            streamReader.close();
	                            reader.close();
	                        }				                
	                    }
			        } catch (Exception e) {			        	
			        	// After any failure the steps below still run, so they reset the counters
			        	// and report state 2.
			        	e.printStackTrace();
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
					
					// The counters reset and the state ends at 2, where start() does nothing. A
					// new session needs RECORD_FILE to set state -1 again.
					service.recordedDuration = 0;
					service.maxDuration = WBWritingFileService.RECORD_MAX_DURATION;
					service.setState(WBWritingFileService.RECORD_RECORDING);                        
					service.sendState();
				}
				// Runs on every tick, so the receiver gets the state on each tick as well.
				service.sendState();				
			}				
			break;
			
			case WBWritingFileService.RECORD_FILE:{
				service.setState(WBWritingFileService.RECORD_FINISH);
				service.sendState();
				
				service.recordedDuration = 0;
				service.getApplicationContext();
				// Uses the static audioPath that onHandleIntent stored before this message was
				// posted.
				service.audioEncoder = new Mp3Recorder(WBWritingFileService.audioPath);
				
				if (service.resultReceiver != null) {
		        	final Bundle bundle = new Bundle();
		        	service.maxDuration = WBWritingFileService.RECORD_MAX_DURATION;
		        	bundle.putLong("duration", service.maxDuration);
					service.resultReceiver.send(1000, bundle);
		        }
				
				// State -1 is set last, after the encoder exists, since start() acts only from
				// this state.
				service.setState(WBWritingFileService.RECORD_NOT_INITIALIZED);
			}
			break;        	
        }
    }
}

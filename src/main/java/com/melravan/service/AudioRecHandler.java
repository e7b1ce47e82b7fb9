/*
 * Runs recording steps for the audio recording service on a looper thread, consuming one recQueue
 * entry per message without reading it. Message 1 is a one-second tick that advances and reports
 * the position. Message 2 creates the recorder and reports its duration.
 */
package com.melravan.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class AudioRecHandler extends Handler {        
	
	final AudioRecService service;
    public AudioRecHandler(AudioRecService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
		final int what           = msg.what;        		
		AudioRec entry  = null;
		try {
			entry = service.recQueue.take();
		} catch (InterruptedException e1) {
		}
		
		if (entry == null) {
			return;
		}        	
		
        switch (what) {			
			case 1: {
				if (service.isPlaying()) {
					// Once the position passes maxDuration, the tick does not increase it and only
					// sets state 2.
					if (service.currentPosition > service.maxDuration) {
	                    // reach the maximum duration
	                    service.setState(2);
	                } else {
	                	service.currentPosition += 1000;
	                }
					
					service.sendProgress(service.currentPosition, service.maxDuration);		
				}
				
				if (!service.isStopped()) {
					AudioRec nextFile = new AudioRec();
					
					service.postUpdateDelayed(nextFile);
				} else {
					// Reached on the first tick that finds the service stopped, and no further
					// tick is requested from here.
					service.finishRecording();
				}
				
				
								
				// Runs on every tick, while finishRecording runs only once stopped.
				service.sendState();
			}
			break;
			
			case 2:{
				service.setState(4);
				
				service.sendState();
				
				service.createRecorder();
				service.sendDuration();
				
				service.setState(2);
			}
			break;        	
        }
    }
}

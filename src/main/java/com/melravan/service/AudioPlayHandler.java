/*
 * Runs playback steps for the audio service on a looper thread, consuming one recQueue entry per
 * message without ever reading its content. Message 1 is a one-second progress tick that asks the
 * service to schedule the next tick while it is not stopped. Message 2 prepares the player and
 * reports its duration between state changes to 4 and 2.
 */
package com.melravan.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class AudioPlayHandler extends Handler {        
	
	final AudioPlayService service;
    public AudioPlayHandler(AudioPlayService service, Looper looper) {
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
					// With duration 5000, ticks report 5000 and then 6000, and the next tick finds
					// 6000 past the end, so it resets the position to 0 and rewinds.
					if (service.currentPosition > service.duration) {
	                    // reach the maximum duration
	                    service.setState(2);
	                    service.currentPosition  = 0;
	                    service.rewind();
	                } else {
	                	service.currentPosition += 1000;
	                }
					
					service.sendProgress(service.currentPosition, service.duration);		
				}
				
				if (!service.isStopped()) {
					// continue playing
					AudioRec nextFile = new AudioRec();
					
					service.postUpdateDelayed(nextFile);
				}
				
				service.sendState();				
			}
			break;
			
			case 2:{
				service.setState(4);
				
				service.sendState();
				
				service.preparePlayer();
				
				service.sendDuration();
				
				service.setState(2);
			}
			break;        	
        }
    }
}

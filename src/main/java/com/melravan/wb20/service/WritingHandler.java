/*
 * Runs recording steps for WBWritingFileService20 on a looper thread. Each message takes a
 * FileToWrite20 token from writeQueue and proceeds only if the token and its points are non-null.
 * Message 2 prepares the recorder, sends the duration limit and sets state -1. Message 1 is a
 * one-second tick: while isPaused is true it adds 1000 ms to duration until durationLimit is
 * reached, then sets state 2. It reschedules itself unless isRecording is true, in which case it
 * finishes writing.
 */
package com.melravan.wb20.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melravan.canvas.FileToWrite20;

public final class WritingHandler extends Handler {
    final WBWritingFileService20 service;
    
    public WritingHandler(WBWritingFileService20 writingService, Looper looper) {
        super(looper);
        service = writingService;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        FileToWrite20 fileToWrite = null;
        try {
            fileToWrite = (FileToWrite20)service.writeQueue.take();
        } catch(InterruptedException ignoredException) {
        }
        // A token whose points are null is consumed but ignored.
        if(fileToWrite != null && fileToWrite.points != null) {
            switch(what) {
                case 2: {
                    this.service.setState(4);
                    this.service.notifyState();
                    WBWritingFileService20.prepareRecorder(this.service);
                    WBWritingFileService20.sendDurationLimit(this.service);
                    this.service.setState(-1);
                    break;
                }
                case 1: {
                    if(this.service.isPaused()) {
                        // With a limit of 60000, duration reaches 60000 after 60 ticks, and the
                        // next tick sets state 2 instead of adding more time.
                        if(this.service.duration >= this.service.durationLimit) {
                            this.service.setState(2);
                        } else {
                            this.service.duration += 1000L;
                        }
                        WBWritingFileService20.sendProgress(this.service, this.service.duration, this.service.durationLimit);
                    }
                    // The tick loop continues through enqueueDelayed; when isRecording returns
                    // true the loop ends and the file is finished.
                    if(!this.service.isRecording()) {
                        WBWritingFileService20.enqueueDelayed(this.service, new FileToWrite20());
                    } else {
                        WBWritingFileService20.finishWriting(this.service);
                    }
                    this.service.notifyState();
                    break;
                }
                default:
                    break;
            }
        }
    }
}

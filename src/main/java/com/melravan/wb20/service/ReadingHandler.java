/*
 * Runs playback for WBReadingFileService20 on a looper thread. Every message first takes one token
 * from service.readQueue, blocking until one exists, and acts only if it got one. Message 3 reads
 * the next line of the recording at filePointer; the first line is a Base64 header that sets board
 * size, page count, duration and version before the player is prepared and state 2 is set. Message
 * 2 is a playback tick: while playing it sends every event from eventIndex due before currentTime
 * plus stepMillis, advances currentTime, measures drift against the player, reports progress and
 * schedules the next tick.
 */
package com.melravan.wb20.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.melravan.service.FileToRead;
import com.melravan.utils.Base64Codec;
import com.melravan.utils.WhiteboardUtils;
import com.xxb2.protobuf.WBProtocol;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class ReadingHandler extends Handler {
    final WBReadingFileService20 service;
    
    public ReadingHandler(WBReadingFileService20 readingService, Looper looper) {
        super(looper);
        service = readingService;
    }
    
    /**
     * Sends late points as one batch and replaces the list, so they go out before whatever is sent
     * next; an empty list does nothing.
     */
    private void flushPendingPoints() {
        if(service.pendingPoints.size() > 0) {
            WBReadingFileService20.sendPoints(this.service, service.pendingPoints);
            service.pendingPoints = new ArrayList();
        }
    }
    
    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        FileToRead fileToRead = null;
        try {
            // If the wait is interrupted, fileToRead stays null and the message is dropped.
            fileToRead = (FileToRead)service.readQueue.take();
        } catch(InterruptedException ignoredException) {
        }
        if(fileToRead != null) {
            switch(what) {
                case 2:
                    if(this.service.isPlaying()) {
                        // Events are only sent while currentTime has not passed duration; after
                        // that, end is called instead.
                        if(this.service.currentTime <= this.service.duration) {
                            // fall behind the player: process a larger window per tick
                            if(this.service.timeDrift < -100L) {
                                // timeDrift is currentTime minus the player position, so a player
                                // 150 ms ahead gives -150 and doubles the window to 2000 ms.
                                this.service.stepMillis = 2000;
                            } else {
                                this.service.stepMillis = 1000;
                            }
                            // Reset on each tick so the strictly-increasing fix-up restarts from
                            // zero at eventIndex; for example, timestamps 500, 500 and 480 become
                            // 500, 501 and 502.
                            this.service.lastTimestamp = 0L;
                            int index;
                            for(index = service.eventIndex; index < service.events.size(); index++) {
                                PlaybackEvent playbackEvent = (PlaybackEvent)service.events.get(index);
                                long timestamp;
                                if(playbackEvent.type == 0) {
                                    timestamp = playbackEvent.point.getTimestamp();
                                } else {
                                    timestamp = playbackEvent.cmd.getTimestamp();
                                }
                                // keep timestamps strictly increasing
                                if(timestamp <= this.service.lastTimestamp) {
                                    timestamp = this.service.lastTimestamp + 1L;
                                }
                                this.service.lastTimestamp = timestamp;
                                // With currentTime 3000 and step 1000, timestamp 3400 gives gap
                                // 400 and is sent now, 4200 gives 1200 and stops the loop, and
                                // 2900 gives -100 and counts as late.
                                long gap = timestamp - this.service.currentTime;
                                if(gap >= 0L && gap < this.service.stepMillis) {
                                    // Flushing first keeps buffered late points ahead of this
                                    // on-time event.
                                    this.flushPendingPoints();
                                    if(playbackEvent.type == 0) {
                                        // The gap is passed along only at the normal 1000 ms step;
                                        // at 2000 ms the point is sent without it.
                                        if(this.service.stepMillis == 1000) {
                                            WBReadingFileService20.sendPoint(this.service, playbackEvent, gap);
                                        } else {
                                            WBReadingFileService20.sendPoint(this.service, playbackEvent);
                                        }
                                    } else {
                                        WBReadingFileService20.sendCmd(this.service, playbackEvent.cmd);
                                    }
                                    Log.d("buffer-remove", "current " + this.service.currentTime + " point "
                                            + playbackEvent.toString() + " index " + this.service.eventIndex + " i " + index);
                                } else {
                                    if(gap >= 0L) {
                                        this.flushPendingPoints();
                                        // eventIndex is updated only here, so the next tick
                                        // resumes at the first event that is not yet due.
                                        this.service.eventIndex = index;
                                        Log.d("buffer-not-remove", "current " + this.service.currentTime + " point "
                                                + playbackEvent.toString() + " index " + this.service.eventIndex + " i " + index);
                                        break;
                                    }
                                    // Late points are buffered for a batch send, while a late
                                    // command flushes the buffer first so order is kept.
                                    if(playbackEvent.type == 0) {
                                        this.service.pendingPoints.add(playbackEvent);
                                    } else {
                                        this.flushPendingPoints();
                                        WBReadingFileService20.sendCmd(this.service, playbackEvent.cmd);
                                    }
                                    Log.d("buffer-remove gap<0", "current " + this.service.currentTime + " point "
                                            + playbackEvent.toString() + " index " + this.service.eventIndex + " i " + index);
                                }
                            }
                            this.flushPendingPoints();
                            // Running off the end of a non-empty list marks the end of playback:
                            // eventIndex returns to 0, state 4 is announced, the service is reset
                            // and left in state 3; index != 0 excludes an empty list.
                            if(this.service.events.size() == index && index != 0) {
                                this.service.eventIndex = 0;
                                this.service.setState(4);
                                this.service.notifyState();
                                this.service.reset();
                                this.service.setState(3);
                                Log.d("debug-loading", "i = " + index);
                            }
                            // currentTime moves by the whole window even when the loop broke
                            // early, so a 2000 ms step lets playback catch up with the player.
                            this.service.currentTime += (long)this.service.stepMillis;
                        } else {
                            WBReadingFileService20.end(this.service);
                        }
                        long position;
                        // Without a player the position equals currentTime, which makes drift 0
                        // and keeps the step at 1000 ms.
                        if(this.service.player != null) {
                            position = this.service.player.getCurrentPosition();
                        } else {
                            position = this.service.currentTime;
                        }
                        this.service.timeDrift = this.service.currentTime - position;
                        WBReadingFileService20.sendProgress(this.service, this.service.currentTime, this.service.duration, position);
                    }
                    // The next tick is scheduled whenever the service is neither stopped nor
                    // completed, even when it is not playing.
                    if(!this.service.isStopped() && !this.service.isCompleted()) {
                        WBReadingFileService20.enqueueDelayed(this.service, new FileToRead());
                    }
                    this.service.notifyState();
                    break;
                case 3:
                    try {
                        // keeps the ClassNotFoundException handler below valid
                        if(false) {
                            throw (ClassNotFoundException)null;
                        }
                        // The file is reopened for every message 3 and closed in finally; seeking
                        // to filePointer makes each message read exactly one further line.
                        RandomAccessFile file = new RandomAccessFile(this.service.filePath, "r");
                        try {
                        file.seek(this.service.filePointer);
                        String line = file.readLine();
                        // At end of file line is null, and lineCount and filePointer stay
                        // unchanged.
                        if(line != null) {
                            this.service.lineCount++;
                            this.service.filePointer = file.getFilePointer();
                        }
                        // Only the first line is treated as the header; later lines just advance
                        // the counters here.
                        if(this.service.lineCount == 1) {
                            this.service.setState(4);
                            this.service.notifyState();
                            WBProtocol.WBCmdHeader header = WhiteboardUtils.parseCmd(Base64Codec.decode(line)).getHeader();
                            if(header == null) {
                                // This break leaves the switch, and the finally block still closes
                                // the file.
                                break;
                            }
                            this.service.boardWidth = header.getBoardWidth();
                            this.service.boardHeight = header.getBoardHeight();
                            this.service.pageCount = header.getPageCount();
                            this.service.currentTime = 0L;
                            this.service.duration = header.getDuration();
                            this.service.versionNumber = header.getVersionNumber();
                            // headerOffset is the byte position just after the header line; a
                            // nonzero value means the header was consumed and playback setup
                            // proceeds.
                            this.service.headerOffset = this.service.filePointer;
                            if(this.service.headerOffset != 0L) {
                                WBReadingFileService20.sendFileInfo(this.service, header.getDuration());
                                this.service.reset();
                                WBReadingFileService20.preparePlayer(this.service);
                                this.service.setState(2);
                                this.service.notifyState();
                            }
                        }
                        } finally {
                            file.close();
                        }
                    } catch(UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch(FileNotFoundException e) {
                        e.printStackTrace();
                    } catch(IOException e) {
                        e.printStackTrace();
                    } catch(ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

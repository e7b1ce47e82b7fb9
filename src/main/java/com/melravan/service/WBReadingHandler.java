/*
 * Replays a recorded whiteboard index file on a looper thread. Message 3 reads the Base64 header
 * and background-image lines, keeps the byte position in the service's filePointer and the start
 * of the action lines in actionsOffset, then reports file info and prepares the player. Message 2
 * is a one-second tick: it sends buffered points whose time falls in the current window, calls
 * readNextMinute when the buffer is used up, rewinds once past lastTime, and requests the next
 * tick while the service is not stopped. Ticks depend on the lastTime and actionsOffset that
 * message 3 sets.
 */
package com.melravan.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.melravan.protobuf.Whiteboard;
import com.melravan.utils.Base64Codec;
import com.melravan.utils.WhiteboardUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public final class WBReadingHandler extends Handler {        
    
    final WBReadingFileService service;
    public WBReadingHandler(WBReadingFileService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Each message consumes one FileToRead, whose content is unused, so only msg.what picks
        // the branch. An interrupted take leaves fileToRead null, and the message is then dropped.
        final int what           = msg.what;                
        FileToRead fileToRead  = null;
        try {
            fileToRead = service.queue.take();
        } catch (InterruptedException e1) {
        }
        
        if (fileToRead == null) {
            return;
        }
        
            Whiteboard.WBHeader header;
            Whiteboard.WBImage image;
            Whiteboard.WBPoint point;
            Whiteboard.WBMessage message;
            java.io.RandomAccessFile indexFile = null;
            String line;
            // canvasWidth, x and y stay 0 unless the header path runs, and x and y also stay 0
            // when the image or its origin is null.
            float canvasWidth = 0;
            float x = 0;
            float y = 0;
                // linesRead counts lines consumed. The header path runs only when the first line
                // was just read, and 0 means nothing was read.
                switch (what) {
                case 3:{
                    try {
                        // The file is reopened for every message 3 and read from the saved
                        // filePointer, so between messages the read position lives only in the
                        // service.
                        indexFile = new RandomAccessFile(service.indexPath, "r");
                        indexFile.seek(service.filePointer);
                        line = indexFile.readLine();
                        if (line != null) {
                            // A later message 3, after the header is already read, only consumes
                            // one more line and advances filePointer, since neither branch below
                            // matches.
                            service.linesRead++;
                            service.filePointer = indexFile.getFilePointer();
                        }
                        // First line is the header, the next one the background image
                        if (service.linesRead == 0) {
                            //End of file
                        } else if (service.linesRead == 1) {
                            byte[] binData = Base64Codec.decode(line);
                            header = WhiteboardUtils.parseHeader(binData);
                            
                            canvasWidth = header.getCavansSize().getW();
                            
                            service.duration = 0;
                            // lastTime is the end mark that each tick compares against, while
                            // duration restarts at 0 as the playback clock in milliseconds.
                            service.lastTime = header.getDuration();
                            
                            // State 4 is reported before the image line, the first actions and the
                            // player are loaded, and state 2 follows only if the check below
                            // passes.
                            service.setState(4);
                            
                            service.sendState();
                            
                            line = indexFile.readLine();                
                            if (line != null) {
                                service.linesRead++;
                                service.filePointer = indexFile.getFilePointer();
                                
                                binData = Base64Codec.decode(line);
                                message = WhiteboardUtils.parseMessage(binData);
                                
                                image = message.getImage();
                                if (image != null) {
                                    point = image.getOrigin();
                                    if (point != null) {
                                        x = point.getX();
                                        y = point.getY();
                                    }                                    
                                }                            
                                // actionsOffset is the byte offset just past the image line, where
                                // the first action line starts and where a rewind sets filePointer
                                // back to.
                                service.actionsOffset = service.filePointer; //Point to actions
                            }
                            
                            // If the file has no image line, actionsOffset keeps its earlier
                            // value. While that value is 0, the file info, readNextMinute, player
                            // setup and state 2 are all skipped, leaving state 4.
                            if (service.actionsOffset != 0) {
                                service.sendFileInfo(header.getDuration(), canvasWidth, x, y);
                                
                                service.readNextMinute();
                                
                                service.preparePlayer();
                                
                                service.setState(2);
                                
                                service.sendState();
                            }                            
                            
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Once opened, the file is closed on every path, including after a read or
                        // parse error, and errors on close are ignored.
                        if (indexFile != null) {
                            try {
                                indexFile.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    
                }
                break;
                
                case 2: {
                    if (service.isPlaying()) {
                        // With lastTime 5000, the tick at duration 5000 still draws its window and
                        // reports 6000. The next tick finds 6000 past the end and rewinds to
                        // actionsOffset.
                        if (service.duration > service.lastTime) {
                            // reach the maximum duration
                            service.setState(2);
                            service.duration = 0;
                            // filePointer, nextPointIndex and the minute index are reset before
                            // readNextMinute runs, and then the audio is paused and rewound.
                            service.filePointer = service.actionsOffset;
                            
                            service.nextPointIndex = 0;
                            
                            service.resetMinuteIndex();
                            
                            service.readNextMinute();

                            service.pauseAudio();
                            service.rewindAudio();
                        }
                        else {
                            // i is declared outside the loop because its value after the scan
                            // decides the reload below. That value equals the buffer size when no
                            // point ended the scan.
                            int i = service.nextPointIndex;
                            
                            // Draws the points in the current one-second window, resuming at
                            // nextPointIndex. Points must be in time order, because the first one
                            // outside [duration, duration+1000) stops the scan and keeps its
                            // index. At duration 3000, a point at 3400 is drawn with delay 400,
                            // and one at 4200 stops the scan.
                            for (i = service.nextPointIndex; i < service.currentPoints.size(); i++) {
                                PointData pointData = service.currentPoints.get(i);
                                long deltaTime = pointData.time - service.duration;
                                
                                if (deltaTime >= 0 && deltaTime < 1000) {
                                    service.sendPoint(pointData, deltaTime);
                                    
                                    Log.d("buffer-remove", 
                                            "current " + service.duration + " point " + pointData.toString() + " index " + service.nextPointIndex + " i " + i);
                                } else {                            
                                    service.nextPointIndex = i;
                                    Log.d("buffer-not-remove", 
                                            "current "+ service.duration + " point "+ pointData.toString()+ " index "+ service.nextPointIndex + " i " + i);
                                    break;
                                }
                            }
                            
                            // All buffered points are used up, so the next batch loads, with state
                            // 4 during the load and 3 after. An empty buffer triggers this too
                            // while points wait in overflowPoints.
                            if (service.currentPoints.size() == i && (i != 0 || service.overflowPoints.size() != 0)) {
                                //Need to reload
                                
                                service.nextPointIndex = 0;
                                service.setState(4);                                                    
                                
                                service.sendState();
                                
                                service.readNextMinute();
                                
                                service.setState(3);
                                Log.d("debug-loading", "i = " + i);
                            }                           
                            // The window moves forward only after drawing, so the next tick scans
                            // the following second, for example [4000, 5000) after [3000, 4000).
                            service.duration += 1000;
                        }                        
                        // The progress sent is the start of the next window, or 0 right after a
                        // rewind.
                        service.sendProgress(service.duration , service.lastTime);
                    }
                    if (!service.isStopped()) {
                        // continue playing
                        FileToRead nextFile = new FileToRead();
                        
                        // A new tick is requested only while the service is not stopped, and the
                        // current tick still sends its state below.
                        service.postReadDelayed(nextFile);
                    } 
                    
                    service.sendState();           
                }
                break;                                
                }
    }
}

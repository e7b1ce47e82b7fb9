/*
 * Runs one recording session on the recorder's executor thread. It opens an AudioRecord and the
 * output file, reads PCM while the recorder reports recording, encodes each chunk with SimpleLame
 * and writes the MP3 bytes, then flushes and closes. Progress and failures are sent as empty
 * messages to the recorder's handler when one is set: 0 once capture starts, 2 at a normal end,
 * and 4 to 10 at the failure points below. After init, every exit path closes SimpleLame and
 * resets the recorder's state to 0.
 */
package com.nordato.audio;

import android.media.AudioRecord;

import com.uraroji.garage.android.lame.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class Mp3EncodeTask implements Runnable {

    final Mp3Recorder recorder;

    Mp3EncodeTask(Mp3Recorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        AudioRecord record = Mp3Recorder.openAudioRecord(this.recorder);

        if (record == null) {
            if (this.recorder.handler != null) {
                this.recorder.handler.sendEmptyMessage(10);
            }
            return;
        }
        // A channelConfig of 16 counts as one channel; any other value counts as two.
        int channelCount = (this.recorder.channelConfig == 16 ? 1 : 2);
        // Holds two seconds of samples per channel: at 8000 Hz mono that is 8000*2*1 = 16000
        // shorts.
        short[] buffer = new short[((this.recorder.sampleRate * 2) * channelCount)];

        // For 16000 shorts this is 7200 + 16000*2*1.25 = 47200 bytes.
        int encodedBufferSize = (int) (7200.0D + buffer.length * 2 * 1.25D);
        byte[] encodedBuffer = new byte[encodedBufferSize];

        FileOutputStream output = null;

        try {
            File file = new File(this.recorder.filePath);
            // append selects append mode. It is true unless start passed false.
            output = new FileOutputStream(file, this.recorder.append.booleanValue());
        } catch (FileNotFoundException e) {
            if (this.recorder.handler != null) {
                this.recorder.handler.sendEmptyMessage(4);
            }
            return;
        }

        SimpleLame.init(this.recorder.sampleRate, 1, this.recorder.sampleRate, 32);
        try {

            try {
                record.startRecording();
            } catch (IllegalStateException e) {
                if (this.recorder.handler != null) {
                    this.recorder.handler.sendEmptyMessage(5);
                }
                record.release();
                try {
                    output.close();
                } catch (IOException closeError) {
                }
                // This return skips the stop/release block below, but the outer finally still
                // closes the encoder and resets state; message 2 is not sent.
                return;
            }

            try {
                if (this.recorder.handler != null) {
                    this.recorder.handler.sendEmptyMessage(0);
                }

                while (this.recorder.isRecording()) {
                    // Reads at most bufferSize shorts, the minimum buffer size found when the
                    // record was opened.
                    int readCount = record.read(buffer, 0, this.recorder.bufferSize);
                    // A negative count is a read error (message 6) and ends the loop; a count of
                    // zero just loops again.
                    if (readCount < 0) {
                        if (this.recorder.handler != null) {
                            this.recorder.handler.sendEmptyMessage(6);
                        }
                        break;
                    } else if (readCount != 0) {
                        // The same buffer is passed as both sample arguments.
                        int resultCount = SimpleLame.encode(buffer, buffer, readCount, encodedBuffer);
                        if (resultCount < 0) {
                            if (this.recorder.handler != null) {
                                this.recorder.handler.sendEmptyMessage(7);
                            }
                            break;
                        } else if (resultCount != 0) {
                            try {
                                output.write(encodedBuffer, 0, resultCount);
                            } catch (IOException e) {
                                if (this.recorder.handler != null) {
                                    this.recorder.handler.sendEmptyMessage(8);
                                }
                                break;
                            }
                        }
                    }
                }

                // Writes out what the encoder still holds after the loop, whether the loop ended
                // by stop or by an error.
                int flushResult = SimpleLame.flush(encodedBuffer);
                if (flushResult < 0) {
                    if (this.recorder.handler != null) {
                        this.recorder.handler.sendEmptyMessage(7);
                    }
                }
                if (flushResult > 0) {
                    try {
                        output.write(encodedBuffer, 0, flushResult);
                    } catch (IOException e) {
                        if (this.recorder.handler != null) {
                            this.recorder.handler.sendEmptyMessage(8);
                        }
                    }
                }
                try {
                    output.close();
                } catch (IOException e) {
                    if (this.recorder.handler != null) {
                        this.recorder.handler.sendEmptyMessage(9);
                    }
                }
            } finally {
                record.stop();
                record.release();
            }
        } finally {
            // This also turns isRecording false when the loop ended by an error rather than by
            // stop.
            SimpleLame.close();
            Mp3Recorder.resetState(this.recorder);
        }

        if (this.recorder.handler != null) {
            this.recorder.handler.sendEmptyMessage(2);
        }
    }
}

/*
 * Records microphone audio to an MP3 file on a single background thread. start stores the append
 * flag, sets state to 1 and queues the shared Mp3EncodeTask. The task loops while isRecording sees
 * state 1, and either stop or the task's own resetState sets it back to 0. Reads and writes of
 * state go through stateLock, because the caller's thread and the encoder thread both touch it.
 */
package com.nordato.audio;

import android.media.AudioRecord;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Mp3Recorder {

    /**
     * sampleRate, channelConfig and bufferSize stay -1 until openAudioRecord finds a working
     * setting, and then hold that setting.
     */
    int sampleRate;
    short channelConfig;
    int bufferSize;
    private Integer state;
    private final Object stateLock = new Object();
    Boolean append;
    public int[] sampleRates;
    public short[] encodings;
    public short[] channelConfigs;
    ExecutorService executor;
    Runnable encodeTask;
    Handler handler;
    String filePath;

    static {
        try {
            System.loadLibrary("mp3lame");
        } catch (UnsatisfiedLinkError e) {
            // No native encoder on this host: SimpleLame then encodes in Java.
        }
    }

    // Tries each sample rate, format and channel setting until an AudioRecord initializes.
    static AudioRecord openAudioRecord(Mp3Recorder recorder) {
        // Sample rate is the outer loop, so lower rates are tried first: 8000 with encoding 2 and
        // channel 16 is the first candidate.
        for (int sampleRate : recorder.sampleRates) {
            for (short encoding : recorder.encodings) {
                for (short channel : recorder.channelConfigs) {
                    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, encoding);
                    if (minBufferSize >= 0) {
                        // The record is given twice the minimum buffer, while bufferSize keeps the
                        // minimum, which is used for each read.
                        AudioRecord record = new AudioRecord(1, sampleRate, channel, encoding, minBufferSize * 2);
                        if (record.getState() == 1) {
                            recorder.sampleRate = sampleRate;
                            // The channelConfig field receives the channel setting, and Mp3EncodeTask
                            // compares it with 16 to count channels.
                            recorder.channelConfig = channel;
                            recorder.bufferSize = minBufferSize;
                            return record;
                        }
                        // A record that fails to initialize is released before the next candidate
                        // is tried.
                        record.release();
                    }
                }
            }
        }
        return null;
    }

    static void resetState(Mp3Recorder recorder) {
        recorder.setState(0);
    }

    public Mp3Recorder(String filePath) {
        this.sampleRate = -1;
        this.channelConfig = (short) -1;
        this.bufferSize = -1;
        this.state = Integer.valueOf(0);
        this.append = Boolean.valueOf(true);
        this.sampleRates = new int[]{8000, 11025, 16000, 22050, 44100};
        this.encodings = new short[]{2, 3};

        this.channelConfigs = new short[]{16};
        // With one worker thread, a second start queues its task until the running one returns.
        this.executor = Executors.newSingleThreadExecutor();
        this.encodeTask = new Mp3EncodeTask(this);

        this.filePath = filePath;
    }

    public final boolean isRecording() {
        boolean recording = true;
        synchronized (stateLock) {
            if (this.state.intValue() != 1) {
                recording = false;
            }
        }
        return recording;
    }

    /**
     * append goes into the append field and decides whether the output file is appended to or
     * overwritten.
     */
    public final void start(boolean append) {
        synchronized (stateLock) {
            this.append = append;
        }
        setState(1);
        this.executor.execute(this.encodeTask);
    }

    private void setState(int state) {
        synchronized (stateLock) {
            this.state = Integer.valueOf(state);
        }
    }

    public final void stop() {
        setState(0);
    }
}

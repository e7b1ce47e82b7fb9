// Stand-in for the SimpleLame JNI wrapper of the native LAME MP3 encoder (libmp3lame.so): the same static calls, encoded by jump3r, a pure-Java LAME port.
package com.uraroji.garage.android.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class SimpleLame {

    private static LameEncoder encoder;
    private static int channels;

    /**
     * Sets up one encoder for signed 16-bit PCM. outSamplerate is the input rate: jump3r encodes at
     * the rate it is given.
     */
    public static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate) {
        channels = outChannel;
        AudioFormat pcm = new AudioFormat(inSamplerate, 16, outChannel, true, false);
        encoder = new LameEncoder(pcm, outBitrate,
                outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
    }

    /**
     * Encodes samples of bufferL (and bufferR when stereo) into mp3buf; returns the bytes written,
     * or -1 when mp3buf is too small.
     */
    public static int encode(short[] bufferL, short[] bufferR, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * 2 * channels];
        int k = 0;
        for (int i = 0; i < samples; i++) {
            k = putSample(pcm, k, bufferL[i]);
            if (channels == 2) {
                k = putSample(pcm, k, bufferR[i]);
            }
        }
        try {
            return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
        } catch (ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    /**
     * Writes the frames still held by the encoder into mp3buf; returns the bytes written.
     */
    public static int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        encoder.close();
        encoder = null;
    }

    private static int putSample(byte[] pcm, int k, short sample) {
        pcm[k] = (byte) sample;
        pcm[k + 1] = (byte) (sample >> 8);
        return k + 2;
    }
}

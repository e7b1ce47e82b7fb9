// The start's media lengths (not app code): how long an mp4 or mp3 plays, read from the file itself.
package stub.start;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The length in ms of the media a player is handed (a path, a file: URI or an http URL): an mp4's
 * from its movie header box (moov/mvhd), an mp3's by adding up its MPEG audio layer III frames.
 */
final class MediaLength {

    private static final int[][] KBPS = {
        {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},   // MPEG-1 layer III
        {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};      // MPEG-2 and 2.5 layer III
    private static final int[] RATES = {44100, 48000, 32000};

    private MediaLength() {
    }

    /** The length in ms, or -1 where the source can't be read or is neither an mp4 nor an mp3. */
    static int of(String source) {
        byte[] data = read(source);
        long ms = mp4(data, 0, data.length);
        return (int) (ms >= 0 ? ms : mp3(data));
    }

    /** "video/mp4" or "audio/mpeg", or null where the source can't be read or is neither. */
    static String mime(String source) {
        byte[] data = read(source);
        return mp4(data, 0, data.length) >= 0 ? "video/mp4" : mp3(data) >= 0 ? "audio/mpeg" : null;
    }

    private static byte[] read(String source) {
        try (InputStream in = source.contains(":/") ? new URL(source).openStream() : new FileInputStream(source)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** Walks the boxes from..to, into moov, for mvhd: duration / timescale. */
    private static long mp4(byte[] d, int from, int to) {
        for (int at = from; at + 8 <= to; ) {
            long size = u32(d, at);
            String type = new String(d, at + 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1 && at + 16 <= to) {
                size = (u32(d, at + 8) << 32) | u32(d, at + 12);
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header || at + size > to) {
                return -1;
            }
            int body = at + header;
            if (type.equals("moov")) {
                return mp4(d, body, (int) (at + size));
            }
            if (type.equals("mvhd")) {
                boolean v1 = d[body] == 1;
                long scale = u32(d, body + (v1 ? 20 : 12));
                long duration = v1 ? (u32(d, body + 24) << 32) | u32(d, body + 28) : u32(d, body + 16);
                return scale == 0 ? -1 : duration * 1000 / scale;
            }
            at += (int) size;
        }
        return -1;
    }

    /** After any ID3v2 tag: the frames one after another, each 1152 (MPEG-1) or 576 samples. */
    private static long mp3(byte[] d) {
        int at = 0;
        if (d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') {
            at = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f)) + ((d[5] & 0x10) != 0 ? 10 : 0);
        }
        double seconds = 0;
        int frames = 0;
        while (at + 4 <= d.length) {
            int b1 = d[at + 1] & 0xff;
            int b2 = d[at + 2] & 0xff;
            int version = (b1 >> 3) & 3;        // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
            int bitrate = b2 >> 4;
            int rate = (b2 >> 2) & 3;
            if ((d[at] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || ((b1 >> 1) & 3) != 1 || version == 1
                    || bitrate == 0 || bitrate == 15 || rate == 3) {
                if (frames > 0) {
                    break;
                }
                at++;
                continue;
            }
            int hz = RATES[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            at += samples / 8 * KBPS[version == 3 ? 0 : 1][bitrate] * 1000 / hz + ((b2 >> 1) & 1);
            seconds += (double) samples / hz;
            frames++;
        }
        return frames == 0 ? -1 : Math.round(seconds * 1000);
    }

    private static long u32(byte[] d, int at) {
        return ((d[at] & 0xffL) << 24) | ((d[at + 1] & 0xff) << 16) | ((d[at + 2] & 0xff) << 8) | (d[at + 3] & 0xff);
    }
}

package com.calsazo.education.helper;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * helper for file or stream IO.
 */
public final class IoUtils {
  /**
   * Copies in to o through an 8 KB buffer, then flushes o. Neither stream is closed here, so the
   * caller owns both.
   */
  public static void copy(InputStream in, OutputStream o) throws IOException {
    byte[] buffer = new byte[8 * 1024];
    // a negative limit copies the whole stream
    long totalBytes = -1L;
    if (totalBytes < 0) {
      int l;
      while ((l = in.read(buffer)) != -1) {
        o.write(buffer, 0, l);
      }
    } else {
      int l;
      while ((l = in.read(buffer)) != -1) {
        if (totalBytes > l) {
          o.write(buffer, 0, l);
          totalBytes -= l;
        } else {
          o.write(buffer, 0, (int) totalBytes);
          break;
        }
      }
    }
    o.flush();
  }

  /**
   * stream must be non-null. An IOException on close is printed, not rethrown.
   */
  public static void closeQuietly(Closeable stream) {
    try {
      stream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}

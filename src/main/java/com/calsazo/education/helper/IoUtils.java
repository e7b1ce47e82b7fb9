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
   * Copies in to out through an 8 KB buffer, then flushes out. Neither stream is closed here, so the
   * caller owns both.
   */
  public static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8 * 1024];
    // a negative limit copies the whole stream
    long totalBytes = -1L;
    if (totalBytes < 0) {
      int count;
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
    } else {
      int count;
      while ((count = in.read(buffer)) != -1) {
        if (totalBytes > count) {
          out.write(buffer, 0, count);
          totalBytes -= count;
        } else {
          out.write(buffer, 0, (int) totalBytes);
          break;
        }
      }
    }
    out.flush();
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

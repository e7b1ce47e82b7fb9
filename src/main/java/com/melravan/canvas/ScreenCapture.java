/*
 * Stores and restores page images and saves screenshots. Page images are written and read as CIM
 * files named by page index under a cache folder in external storage, and captureScreen reads the
 * current frame into a pixmap for that purpose. saveScreenshot reads the GL frame into a
 * vertically flipped pixmap, writes it as a PNG, decodes that with BitmapFactory and re-encodes it
 * as a JPEG at quality 30 to WhiteboardUtils.getScreenShotFile().
 */
package com.melravan.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;
import com.melravan.utils.WhiteboardUtils;

import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ScreenCapture {
   private static int pageIndex = 1;

   /**
    * Takes ownership: the pixmap is disposed after a successful write, and any exception is
    * printed and swallowed.
    */
   public static void savePixmap(int index, Pixmap pixmap) {
      try {
         PixmapIO.writeCIM(new FileHandle(Gdx.files.getExternalStoragePath() + "/Android/data/boardapp/cache" + "/index" + index + ".cim"), pixmap);
         pixmap.dispose();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns null when the file is missing or cannot be read.
    */
   public static Pixmap loadPixmap(int index) {
      Pixmap pixmap = null;

      try {
         pixmap = PixmapIO.readCIM(new FileHandle(Gdx.files.getExternalStoragePath() + "/Android/data/boardapp/cache" + "/index" + index + ".cim"));
      } catch (Exception e) {
         ;
      }

      return pixmap;
   }

   public static void saveScreenshot() {
      try {
         FileHandle pngFile = new FileHandle(Gdx.files.getExternalStoragePath() + "screenshot.png");
         Pixmap pixmap = readScreenPixels(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
         PixmapIO.writePNG(pngFile, pixmap);
         pixmap.dispose();
         FileHandle jpegFile = Gdx.files.absolute(WhiteboardUtils.getScreenShotFile());
         Bitmap bitmap = BitmapFactory.decodeFile(pngFile.path());
         // The output stream is closed in the finally block even when compress throws; any
         // exception in the whole sequence is swallowed.
         OutputStream out = jpegFile.write(false);
         try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
         } finally {
            out.close();
         }
         bitmap.recycle();
      } catch (Exception e) {
         ;
      }

   }

   public static Pixmap captureScreen(int width, int height) {
      return ScreenUtils.getFrameBufferPixmap(0, 0, width, height);
   }

   /**
    * glReadPixels fills rows bottom-up, so rows are copied into a second array in reverse order;
    * with height 3, row 0 of the copy comes from source row 2.
    */
   private static Pixmap readScreenPixels(int width, int height) {
      Gdx.gl.glPixelStorei(3333, 1);
      Pixmap pixmap = new Pixmap(width, height, Format.RGBA8888);
      ByteBuffer pixels = pixmap.getPixels();
      Gdx.gl.glReadPixels(0, 0, width, height, 6408, 5121, pixels);
      byte[] flipped = new byte[width * height * 4];
      int rowBytes = width * 4;

      // Copy the rows in reverse order to flip the image vertically
      for(int row = 0; row < height; ++row) {
         ((Buffer)pixels).position((height - row - 1) * rowBytes);
         pixels.get(flipped, row * rowBytes, rowBytes);
      }

      ((Buffer)pixels).clear();
      // clear() has reset the position to 0, so the flipped rows overwrite the pixmap's buffer
      // from its start.
      pixels.put(flipped);
      return pixmap;
   }
}

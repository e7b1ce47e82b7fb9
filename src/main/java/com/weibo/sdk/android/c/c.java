/*
 * Re-encodes an image file in place, downsizing large ones. a(String) checks that the file exists
 * and is a valid bitmap, reads its bounds, decodes it with a power-of-two sample size, recreates
 * the path and writes the bitmap back at quality 75. The output is PNG when the source mime type
 * contains png and JPEG otherwise. When Weibo.isWifi is true, decoding is limited to 3200 px per
 * side and the result is then scaled to at most 1600 px on the longer side; otherwise b(String)
 * applies a 1024 px limit only. Both paths decode through a(String, Options), which retries with
 * larger sample sizes after out-of-memory errors.
 */
package com.weibo.sdk.android.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.util.BitmapHelper;
import com.weibo.sdk.android.util.Utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class c {
    /**
     * Returns true once the file has been rewritten. Any IOException, including a failed path
     * check or decode in either branch, is printed and gives false. Weibo.isWifi selects which branch runs.
     */
    public static boolean a(String sourcePath) {
        try {
            if (Weibo.isWifi) {
                if (!Utility.isFileExisted(sourcePath)) {
                    throw new FileNotFoundException((sourcePath == null)?"null":sourcePath);
                }
                
                if (!BitmapHelper.verifyBitmap(sourcePath)) {
                    throw new IOException("");
                }
                
                FileInputStream fileinputstream = new FileInputStream(sourcePath);
                android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                // A bounds-only decode fills outWidth, outHeight and outMimeType without
                // allocating pixel memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(fileinputstream, null, options);
                
                try {
                    fileinputstream.close();
                }
                catch (Exception ex) {
                	ex.printStackTrace();
                }
                
                // Smallest power-of-two sample size that brings both sides within 3200 px
                int powerOfTwo;
                // Worked example: a 5000x3000 image gives 5000 > 3200 at shift 0, then 2500 and
                // 1500 at shift 1, so powerOfTwo is 1 and inSampleSize is 2.
                for (powerOfTwo = 0; 
                		options.outWidth >> powerOfTwo > 3200 || options.outHeight >> powerOfTwo > 3200;) {
                	powerOfTwo++;
                }
                options.inSampleSize = (int) Math.pow(2D, powerOfTwo);
                options.inJustDecodeBounds = false;
                
                Bitmap bitmap = a(sourcePath, options);
                if (bitmap == null) {
                    throw new IOException("Bitmap decode error!");
                }
                // Reached only after a non-null decode, so every earlier throw leaves the file
                // unwritten.
                Utility.deleteDependon(sourcePath);
                Utility.makesureFileExist(sourcePath);
                
                // Scale so that the longer side becomes at most 1600 px
                float scaleRatio;
                // Worked example: a decoded 2500x1500 bitmap gets a ratio of 1600/2500 = 0.64 and
                // becomes 1600x960. A square image uses its height, which gives the same value.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    scaleRatio = 1600.0F / bitmap.getWidth();
                } else {
                    scaleRatio = 1600.0F / bitmap.getHeight();
                }
                
                // A ratio of 1 or more means the longer side is already within 1600 px, so the
                // decoded bitmap is written unscaled and never enlarged.
                if (scaleRatio < 1) {
                	while (true) {  
                		Bitmap bm2;
                		try {
                			bm2 = Bitmap.createBitmap((int) (bitmap.getWidth() * scaleRatio), (int) (bitmap
                					.getHeight() * scaleRatio), Bitmap.Config.ARGB_8888);
                		} catch (OutOfMemoryError oom) {
                			// Retry with a smaller target size
                			System.gc();
                			// Each failed allocation cuts the ratio by 20%, e.g. 0.64 to 0.512,
                			// and the loop repeats until a bitmap is allocated.
                			scaleRatio *= 0.8;
                			continue;
                		}

                		if (bm2 == null) {
                			bitmap.recycle();
                		}
                		Canvas canvas = new Canvas(bm2);
                		Matrix m = new Matrix();
                		m.setScale(scaleRatio, scaleRatio);
                		// The matrix scales the source into the smaller ARGB_8888 bitmap, which
                		// then replaces it.
                		canvas.drawBitmap(bitmap, m, new Paint());
                		bitmap.recycle();
                		bitmap = bm2;
                		break;
                	} 
                }

                FileOutputStream fileoutputstream = new FileOutputStream(sourcePath);
                // The mime type comes from the bounds decode, e.g. image/png selects PNG. Any
                // other value, or null, selects JPEG.
                if (options.outMimeType != null && options.outMimeType.contains("png")) {
                	bitmap.compress(Bitmap.CompressFormat.PNG, 75, fileoutputstream);
                } else {
                	bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileoutputstream);
                }
                
                try {
                    fileoutputstream.close();
                }
                catch (Exception ex) {
                	ex.printStackTrace();
                }
                bitmap.recycle();
                return true;
            } else {
            	// Any IOException from b reaches the same catch below and gives false; otherwise
            	// the result is true.
            	b(sourcePath);
            	return true;
            }
        }
        catch (IOException ex) {
        	ex.printStackTrace();
        }
        return false;
    }
    
    /**
     * Used when Weibo.isWifi is false: the same in-place rewrite, but with power-of-two downsampling to
     * 1024 px per side and no further scaling.
     */
    private static void b(String source) throws IOException {
        if (!Utility.isFileExisted(source))
        {
            throw new FileNotFoundException(source == null? "null" : source);
        }
        if (!BitmapHelper.verifyBitmap(source))
        {
            throw new IOException("");
        }
        FileInputStream fileinputstream = new FileInputStream(source);
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fileinputstream, null, options);// 只解码图片的宽和高
        try {
            fileinputstream.close();
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
        // Worked example: a 3000x2000 image needs shift 2 (750x500) to fit within 1024, so
        // inSampleSize becomes 4.
        int scale = 0;
        int max = 1024;
        while (options.outWidth >> scale > max
            || options.outHeight >> scale > max)
        {
            scale++;
        }
        options.inSampleSize = (int)Math.pow(2D, scale);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = a(source, options);
        if (bitmap == null)
        {
            throw new IOException("Bitmap decode error!");
        }
        Utility.deleteDependon(source);
        Utility.makesureFileExist(source);
        FileOutputStream fileoutputstream = new FileOutputStream(source);
        if(options.outMimeType != null && options.outMimeType.contains("png"))
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 75, fileoutputstream);
        else
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 75, fileoutputstream);
        try {
            fileoutputstream.close();
        }
        catch(Exception exception3)
        {
            exception3.printStackTrace();
        }
        bitmap.recycle();
    }

    // Decodes the file, doubling the sample size after each out-of-memory error (up to 5 attempts)
    private static Bitmap a(String source,
            android.graphics.BitmapFactory.Options options)
    {
        Bitmap bitmap = null;
        FileInputStream fileinputstream = null;
        // At most five attempts are made. Each out-of-memory error doubles inSampleSize in the
        // caller's options, e.g. 4 to 8 to 16, and after five failures null is returned.
        int i = 0;
        do
        {
            if(i >= 5)
                break;
            try
            {
                fileinputstream = new FileInputStream(source);
                bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
                try
                {
                    fileinputstream.close();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
                // Leaves after one decode without an exception. A null bitmap from that decode is
                // returned as is, and the callers turn it into an IOException.
                break;
            }
            catch(OutOfMemoryError outofmemoryerror)
            {
                outofmemoryerror.printStackTrace();
                options.inSampleSize *= 2;
                try
                {
                    fileinputstream.close();
                }
                catch(IOException ioexception2)
                {
                    ioexception2.printStackTrace();
                }
            }
            catch(FileNotFoundException filenotfoundexception)
            {
                // A file that cannot be opened ends the attempts at once and returns the current
                // bitmap, which is still null.
                break;
            }
            i++;
        } while(true);
        return bitmap;
    }
}

/*
 * Groups independent image helpers: dp/px conversion from display density, a lazily configured
 * shared Universal Image Loader, saving a Bitmap as a JPEG file, and a display size that fits an
 * image file into half the screen width. The only state they share is the cached loader.
 */
package com.melravan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

	/**
	 * Multiplies by density; at density 2.0, 10 dp becomes 20 px, and pxToDp divides to go back.
	 */
	public static float dpToPx(Context context, float valueInDp)
	{
	  DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	  return valueInDp * displayMetrics.density;
	}

	public static float pxToDp(Context context, float valueInPx)
	{
	  DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	  return valueInPx / displayMetrics.density;
	}
	
	private static ImageLoader imageLoader;
	public static ImageLoader getImageLoader(Context context){
		// Only the first call configures the global ImageLoader; later calls return the cached
		// instance and ignore their context.
		if(imageLoader!=null){
			return imageLoader;
		}
	    
		File cacheDir = StorageUtils.getCacheDirectory(context);
		// Limits the memory cache to 2 MB and puts the disk cache in the app cache directory with
		// a 50 MB size setting.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
        .writeDebugLogs().diskCache(new UnlimitedDiskCache(cacheDir))
        .diskCacheSize(50 * 1024 * 1024).denyCacheImageMultipleSizesInMemory().build();

		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		
		return imageLoader;
	}
	
    /**
     * 保存图片
     * @param path 保存路径
     * @param bitmap 要保存的图片
     * @return 路径或图片无效时返回false，否则返回true
     */
    public static boolean saveBitmap( String path, Bitmap bitmap){
    	if(path==null||bitmap==null||bitmap.isRecycled()){
    		return false;
    	}
        ByteArrayOutputStream bos=null;
        FileOutputStream out = null;
    	try {

    		bos=new ByteArrayOutputStream();
    		out = new FileOutputStream(new File(path));   
    		// The JPEG, at quality 90, is built in memory first and then written to the file in
    		// one call.
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
    		out.write(bos.toByteArray());
    		
		} catch (Exception e) {
			System.out.println("error");
		}  finally{ 
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bos!=null){
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	return true;
    }
    
	/**
	 * 根据所给图片路径获取此图片按比例缩放后的图片大小
	 * @param context
	 * @param path
	 * @return int[ ] 图片长和宽构成的数组
	 */
	public static int[] getScaledImageSize(Context context,String path){
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics=new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int windowWidth=metrics.widthPixels;
		int windowHeight=metrics.heightPixels;
		int realWidth=0;
		int realHeight=0;
		BitmapFactory.Options options=new BitmapFactory.Options();
		// Reads only the image dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,options);
		realWidth=options.outWidth;
		realHeight=options.outHeight;
		//图片尺寸大于0时才计算高度
		//宽度为屏幕宽的一半，高度按图片比例计算
		int xWidth;
		int xHeight;
		xWidth=windowWidth/2;
		// Height keeps the image's aspect ratio at half the screen width. Example: a 1080 px wide
		// screen and an 800x600 image give 540 and 600*1080/1600 = 405; an image width of 0 gives
		// height 0.
		if(realWidth!=0){xHeight=realHeight*windowWidth/(realWidth*2);}else{xHeight=0;}
		int[] size=new int[2];
		size[0]=xWidth;
		size[1]=xHeight;
		return size;
	}
}

/*
 * Listens to the image loader for the help photo. On success it looks the URI up in the loader's
 * disk cache and stores the file's path as localImagePath, which ImageClickListener prefers over
 * the address. On failure it shows a toast.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.calsazo.util.ToastUtil;

import java.io.File;

/**
 * The help photo loaded from its address: its cached file becomes the one the full-screen view shows.
 */
final class ImageLoadCallback extends SimpleImageLoadingListener {
    final SendHelpActivity activity;

    ImageLoadCallback(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
        // findInCache may give no file or a path with nothing on disk; either way localImagePath
        // keeps its previous value.
        if (file != null && file.exists()) {
            activity.localImagePath = file.getAbsolutePath();
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ToastUtil.show(activity, "图片加载失败");
    }
}

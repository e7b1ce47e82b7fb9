/*
 * Handles the image loader callbacks for the question image. A non-null bitmap is shown in the
 * fragment's _imageView. A null bitmap, a cancel or a failure each shows a long toast, and the
 * failure toast names the FailReason type.
 */
package com.melravan.canvas;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;

final class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final DrawFragment2 fragment;

    ImageLoadListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadingComplete(String string, View view, Bitmap bitmap) {
        // A completed load can still deliver a null bitmap; that case is reported as no image.
        if (bitmap != null) {
            // 加载成功
            this.fragment._imageView.setImageBitmap(bitmap);
        } else {
            // 没有图片
            Toast.makeText(fragment, "没有题目图片",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        // 开始加载
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        // 取消加载
        Toast.makeText(fragment, "canceled",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // 加载失败
        Toast.makeText(fragment, failReason.getType().toString(),
                Toast.LENGTH_LONG).show();
    }
}

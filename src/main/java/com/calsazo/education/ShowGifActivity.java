/*
 * Shows the GIF at "bitmap_url" full screen, closing on a tap. Before Android 9 it shows the
 * picture through the image loader. From Android 9 on it downloads the bytes and decodes them with
 * ImageDecoder, then starts the animation when the result is animated. A failed download or decode
 * shows a gray placeholder instead.
 */
package com.calsazo.education;

import android.app.Activity;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cc.senior.oe.st.edy.R;

import com.calsazo.net.HttpHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plays one animated GIF ("bitmap_url") full screen; a tap closes it.
 */
public class ShowGifActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_gif);
        final ImageView imageView = (ImageView) findViewById(R.id.show_gif_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("bitmap_url");
        // ImageDecoder and AnimatedImageDrawable exist only from API 28, hence the version split.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Before Android 9 only the first frame can be shown.
            ImageLoader.getInstance().displayImage(url, imageView, EDUApplication.imageOptions);
            return;
        }
        HttpHelper.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    // The whole body is decoded from memory; nothing is written to disk.
                    Drawable gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(body)));
                    imageView.setImageDrawable(gif);
                    // Only an animated result needs start(). A still image decodes to a plain
                    // drawable and is shown as is.
                    if (gif instanceof AnimatedImageDrawable) {
                        ((AnimatedImageDrawable) gif).start();
                    }
                } catch (IOException e) {
                    // Bytes that cannot be decoded show the gray placeholder, as a failed download
                    // does.
                    imageView.setImageResource(R.drawable.ic_gray);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                imageView.setImageResource(R.drawable.ic_gray);
            }
        });
    }
}

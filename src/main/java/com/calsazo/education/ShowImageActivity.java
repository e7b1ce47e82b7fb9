package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one picture full screen ("bitmap_url": a file:// or http address); a tap closes it.
 * Opened with "zhaopian" = "0" it only shows; otherwise (a picture picked for a new post) it also
 * offers to delete it, answering RESULT_OK with "result" = "delete".
 */
public class ShowImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);
        ImageView imageView = (ImageView) findViewById(R.id.show_image_view);
        Button deleteButton = (Button) findViewById(R.id.show_image_delete);
        String url = getIntent().getStringExtra("bitmap_url");
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, imageView, EDUApplication.imageOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if ("0".equals(getIntent().getStringExtra("zhaopian"))) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("result", "delete");
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }
}

/*
 * Shows one image: it takes the "path" extra, decodes that file with BitmapUtils and displays the
 * bitmap in the CSTouchImage from the choose_show layout.
 */
package me.nereo.imagechoose;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.cameralib.education.util.BitmapUtils;

import com.calsazo.education.widget.CSTouchImage;

public class ShowActivity extends Activity {

    /**
     * Set once in onCreate from the layout and used only to display the decoded bitmap.
     */
    private CSTouchImage imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_show);

        String path = getIntent().getStringExtra("path");
        imageView = (CSTouchImage)findViewById(R.id.mScaleImageView);
        Bitmap b = BitmapUtils.decodeFile(path);
        imageView.setImageBitmap(b);

    }
}

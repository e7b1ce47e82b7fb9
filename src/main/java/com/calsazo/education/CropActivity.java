/*
 * Opens the crop screen for one image. The image path, initial orientation and crop type are read
 * from the launching intent, with 0 as the default for both numbers. They are copied under the
 * same keys into the arguments of a new CropImageFragment, which reports to a CropResultListener
 * bound to this activity.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;
import com.cameralib.education.CropImageFragment;
import com.calsazo.base.BaseFragmentActivity;

public class CropActivity extends BaseFragmentActivity {

    private CropImageFragment cropFragment;
    private Intent intent;
    private int initOrientation;
    private int cropType;
    private String imagePath;
    String tag = CropActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        imagePath = intent.getStringExtra("image-path");
        initOrientation = intent.getIntExtra("init_orientation", 0);
        cropType = intent.getIntExtra("type", 0);

        setContentView(R.layout.crop_activity);
        CropResultListener cropResultListener =
                new CropResultListener(this);
        cropFragment = new CropImageFragment();

        Bundle args = new Bundle();
        args.putString("image-path", imagePath);
        args.putInt("init_orientation", initOrientation);
        args.putInt("type", cropType);
        if (cropFragment != null) {
            cropFragment.setArguments(args);
        }
        cropFragment.setCropListener(cropResultListener);
        // The fragment is prepared before the container takes it, and when init_orientation is 1
        // it is also given the image to load at this point; any other value skips this early load.
        cropFragment.prepare();
        if (1 == initOrientation) {
            cropFragment.loadImage(imagePath);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.crop_activity, cropFragment).commitAllowingStateLoss();
    }
}

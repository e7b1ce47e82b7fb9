/*
 * Opens the device camera when the screen is created and releases it when the screen is destroyed,
 * holding it in mCamera in between; nothing else here uses it.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;

@SuppressLint("HandlerLeak")
public class TestActivity extends BaseFragmentActivity implements View.OnClickListener
{
    private Camera mCamera;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        mCamera = openCamera();


    }

    @Override
    public void onDestroy()
    {
        // Releasing frees the camera for other apps; the null check covers an open that failed.
        if (mCamera != null)
        {
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }

    /**
     * Any exception from Camera.open, such as the camera already being in use, is swallowed and
     * null is returned.
     */
    private static Camera openCamera()
    {
        try
        {
            return Camera.open();
        } catch (Exception e) {

        }

        return null;
    }


    @Override
    public void onClick(View view)
    {

    }
}

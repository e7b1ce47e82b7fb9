/*
 * Takes a photo either through the system camera app or through its own preview and writes it to a
 * timestamped file. It then replaces the screen with a crop fragment, whose result goes to
 * ImageSelectListener. The cropping flag and previewHolder together decide whether onResume
 * reopens the camera. The camera is released on pause and when cropping starts.
 */
package com.calsazo.education;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cc.senior.oe.st.edy.R;

import com.cameralib.education.CropCallback;
import com.cameralib.education.CropImageFragment;
import com.calsazo.util.FileUtils;
import com.calsazo.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the photo of a question: with the camera preview here (extra "frontCamera" picks the
 * front camera), or with the system camera on the models HomeActivity reads from the online
 * config. The photo is then cropped, and the cropped question goes to ImageSelectListener.
 */
public class CWACCameraActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request code for the system camera; onActivityResult handles only this code.
     */
    static final int SYSTEM_CAMERA_REQUEST = 1;

    private File photoFile;
    private Camera camera;
    private SurfaceHolder previewHolder;
    private boolean frontCamera;
    private boolean cropping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cwac_camera);
        frontCamera = getIntent().getBooleanExtra("frontCamera", false);
        // The name comes from the current milliseconds, so each launch writes a new file.
        photoFile = FileUtils.getFile("photo_" + System.currentTimeMillis() + ".jpg");

        // Listed device models skip the in-app preview: the system camera writes into photoFile,
        // and previewHolder stays null, so onResume never opens the camera.
        if (HomeActivity.useSystemCameraModels.contains(Build.MODEL)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, SYSTEM_CAMERA_REQUEST);
            return;
        }
        SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(new PreviewCallback());
        findViewById(R.id.take_picture).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing to open in system-camera mode, and no reopening once cropping has begun.
        if (previewHolder != null && !cropping) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera with the wanted facing is opened. If none matches or open throws,
        // camera stays null and the screen closes.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    camera = null;
                }
                break;
            }
        }
        if (camera == null) {
            ToastUtil.show(this, "无法打开相机");
            finish();
            return;
        }
        startPreview();
    }

    private void startPreview() {
        // The preview starts only when both the camera and a valid surface exist. Whichever of
        // openCamera and surfaceCreated comes second actually starts it.
        if (camera != null && previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
            try {
                camera.setPreviewDisplay(previewHolder);
                camera.startPreview();
            } catch (IOException e) {
                ToastUtil.show(this, "无法打开相机");
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release; null then makes later calls skip the camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_picture && camera != null) {
            // Disabled so a second tap cannot start another capture; it is enabled again only on
            // failure.
            v.setEnabled(false);
            camera.takePicture(null, null, new JpegCallback());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYSTEM_CAMERA_REQUEST) {
            // Only an OK result with a non-empty file goes to cropping; a cancel or an empty file
            // closes the screen.
            if (resultCode == RESULT_OK && photoFile.length() > 0) {
                showCrop();
            } else {
                finish();
            }
        }
    }

    /** Shows the photo in the crop frame; the cropped part is the question. */
    final void showCrop() {
        // Set first so that a later onResume does not reopen the camera behind the crop view.
        cropping = true;
        releaseCamera();
        findViewById(R.id.camera_preview).setVisibility(View.GONE);
        findViewById(R.id.take_picture).setVisibility(View.GONE);
        CropImageFragment cropFragment = new CropImageFragment();
        Bundle args = new Bundle();
        args.putString("image-path", photoFile.getPath());
        cropFragment.setArguments(args);
        cropFragment.setCropListener(new QuestionCropCallback());
        cropFragment.prepare();
        getSupportFragmentManager().beginTransaction().replace(R.id.camera_content, cropFragment)
                .commitAllowingStateLoss();
    }

    final class PreviewCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    final class JpegCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera unused) {
            try {
                // Empty data is routed into the IOException path so it gets the same retry
                // handling.
                if (data == null || data.length == 0) {
                    throw new IOException("no picture");
                }
                FileOutputStream out = new FileOutputStream(photoFile);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
                // Called only after the stream is closed, so the crop fragment reads the complete
                // JPEG.
                showCrop();
            } catch (IOException e) {
                ToastUtil.show(CWACCameraActivity.this, "拍照失败，请重试");
                findViewById(R.id.take_picture).setEnabled(true);
                // The preview stops when a picture is taken, so it is restarted for another try.
                startPreview();
            }
        }
    }

    final class QuestionCropCallback implements CropCallback {
        @Override
        public void onCropped(Bitmap bitmap, String path) {
            // Hands the cropped bitmap and its path to an ImageSelectListener bound to this
            // activity.
            new ImageSelectListener(CWACCameraActivity.this).onCaptured(bitmap, path);
        }
    }
}

// Stand-in for the camera library com.cameralib: hears the part of a photo cropped in CropImageFragment.
package com.cameralib.education;

import android.graphics.Bitmap;

public interface CropCallback {
    void onCropped(Bitmap bitmap, String path);
}

// Stand-in for the camera library com.cameralib: hears a photo taken, with the file it was saved to.
package com.cameralib.education;

import android.graphics.Bitmap;

public interface CaptureCallback {
    void onCaptured(Bitmap bitmap, String path);
}

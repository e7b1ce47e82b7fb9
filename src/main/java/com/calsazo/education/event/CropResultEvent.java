package com.calsazo.education.event;

import android.graphics.Bitmap;

/** A cropped image and the path it came from. */
public class CropResultEvent {
    public final Bitmap image;
    public final String path;

    public CropResultEvent(Bitmap image, String path) {
        this.image = image;
        this.path = path;
    }
}

package com.calsazo.education.event;

/** Ask again for the answers of an image after delaySeconds. */
public class ImageRetryEvent {
    public final String imageId;
    public final int delaySeconds;

    public ImageRetryEvent(String imageId, int delaySeconds) {
        this.imageId = imageId;
        this.delaySeconds = delaySeconds;
    }
}

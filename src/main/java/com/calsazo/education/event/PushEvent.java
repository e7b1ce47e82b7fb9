package com.calsazo.education.event;

/** Type 3: fetch the answers of a searched image; activePush 1 when a push asked for it. */
public class PushEvent {
    public final int type;
    public final String imageId;
    public final int activePush;

    public PushEvent(String imageId, int activePush) {
        this.type = 3;
        this.imageId = imageId;
        this.activePush = activePush;
    }
}

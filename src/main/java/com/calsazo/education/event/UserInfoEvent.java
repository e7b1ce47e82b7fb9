package com.calsazo.education.event;

/** Start fetching the answers of an image; turned into a PushEvent. */
public class UserInfoEvent {
    public final boolean activePush;
    public final String imageId;
    public final boolean flag;

    public UserInfoEvent(boolean activePush, String imageId, boolean flag) {
        this.activePush = activePush;
        this.imageId = imageId;
        this.flag = flag;
    }
}

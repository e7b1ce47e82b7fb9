package com.calsazo.education.event;

/** The comment of one item was removed. */
public class CommentRemovedEvent {
    private final String itemId;

    public CommentRemovedEvent(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}

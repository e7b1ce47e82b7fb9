/*
 * Pairs a section's shared views with a ThreadViewHolder in thumbHolder. Both stay null until
 * their setters run.
 */
package com.calsazo.education.viewholder;

/**
 * A section with an author block only.
 */
public final class ThumbAnswerHolder {
    private CommonItemHolder detail;
    private ThreadViewHolder thumbHolder;

    public CommonItemHolder getDetail() {
        return detail;
    }

    public void setDetail(CommonItemHolder detail) {
        this.detail = detail;
    }

    public ThreadViewHolder getThumbHolder() {
        return thumbHolder;
    }

    public void setThumbHolder(ThreadViewHolder thumbHolder) {
        this.thumbHolder = thumbHolder;
    }
}

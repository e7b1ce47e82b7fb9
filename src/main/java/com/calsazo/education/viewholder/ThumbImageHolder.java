/*
 * Groups a section's shared views, an author block in thumbHolder and an ImageListHolder for the
 * post in imageHolder. Each field is null until set, and the getters return the stored objects as
 * they are.
 */
package com.calsazo.education.viewholder;

/**
 * A section with an author block and a post block.
 */
public final class ThumbImageHolder {
    private CommonItemHolder detail;
    private ThreadViewHolder thumbHolder;
    private ImageListHolder imageHolder;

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

    public ImageListHolder getImageHolder() {
        return imageHolder;
    }

    public void setImageHolder(ImageListHolder imageHolder) {
        this.imageHolder = imageHolder;
    }
}

/*
 * Groups a section's shared views with a CardViewHolder in headerHolder and an ImageListHolder for
 * the post's text and images. Each field is null until set, so code filling a row must call all
 * three setters before it reads them back.
 */
package com.calsazo.education.viewholder;

/**
 * A section with a person card and a post block.
 */
public final class ImageCardHolder {
    private CommonItemHolder detail;
    private CardViewHolder headerHolder;
    private ImageListHolder imageHolder;

    public CommonItemHolder getDetail() {
        return detail;
    }

    public void setDetail(CommonItemHolder detail) {
        this.detail = detail;
    }

    public CardViewHolder getHeaderHolder() {
        return headerHolder;
    }

    public void setHeaderHolder(CardViewHolder headerHolder) {
        this.headerHolder = headerHolder;
    }

    public ImageListHolder getImageHolder() {
        return imageHolder;
    }

    public void setImageHolder(ImageListHolder imageHolder) {
        this.imageHolder = imageHolder;
    }
}

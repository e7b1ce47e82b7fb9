/*
 * Groups a section's shared views, a person card in headerHolder and an author block in
 * thumbHolder, each behind a getter and a setter. Nothing is built here: the fields are null until
 * set, and the getters return them unchanged.
 */
package com.calsazo.education.viewholder;

/**
 * A section with a person card and an author block.
 */
public final class ThumbCardHolder {
    private CommonItemHolder detail;
    private CardViewHolder headerHolder;
    private ThreadViewHolder thumbHolder;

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

    public ThreadViewHolder getThumbHolder() {
        return thumbHolder;
    }

    public void setThumbHolder(ThreadViewHolder thumbHolder) {
        this.thumbHolder = thumbHolder;
    }
}

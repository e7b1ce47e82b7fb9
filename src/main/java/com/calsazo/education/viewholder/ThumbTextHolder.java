/*
 * Groups a section's shared views, an author block in thumbHolder and a TextHolder. The three
 * fields start null, and the getters return exactly what the setters stored.
 */
package com.calsazo.education.viewholder;

/**
 * A section with an author block and a text block.
 */
public final class ThumbTextHolder {
    private CommonItemHolder detail;
    private ThreadViewHolder thumbHolder;
    private TextHolder textHolder;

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

    public TextHolder getTextHolder() {
        return textHolder;
    }

    public void setTextHolder(TextHolder textHolder) {
        this.textHolder = textHolder;
    }
}

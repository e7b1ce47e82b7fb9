/*
 * Ties a section's shared views in detail to its person card in headerHolder and its TextHolder.
 * The three fields are independent and start null, and the getters return exactly what the setters
 * stored.
 */
package com.calsazo.education.viewholder;

/**
 * A section with a person card and a text block.
 */
public final class TextCardHolder {
    private CommonItemHolder detail;
    private CardViewHolder headerHolder;
    private TextHolder textHolder;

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

    public TextHolder getTextHolder() {
        return textHolder;
    }

    public void setTextHolder(TextHolder textHolder) {
        this.textHolder = textHolder;
    }
}

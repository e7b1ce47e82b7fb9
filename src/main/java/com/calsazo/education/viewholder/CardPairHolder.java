/*
 * Groups a section's shared views with two CardViewHolder instances, one in headerHolder and one
 * in footerHolder. Every field is null until its setter runs, and each getter returns the very
 * object stored.
 */
package com.calsazo.education.viewholder;

/**
 * A section with two person cards.
 */
public final class CardPairHolder {
    private CommonItemHolder detail;
    private CardViewHolder headerHolder;
    private CardViewHolder footerHolder;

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

    public CardViewHolder getFooterHolder() {
        return footerHolder;
    }

    public void setFooterHolder(CardViewHolder footerHolder) {
        this.footerHolder = footerHolder;
    }
}

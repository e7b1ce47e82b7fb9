/*
 * Pairs a section's shared views, held in detail, with its TextHolder. Both are null until set.
 */
package com.calsazo.education.viewholder;

/**
 * A section with a text block only.
 */
public final class AnswerHolder {
    private CommonItemHolder detail;
    private TextHolder textHolder;

    public CommonItemHolder getDetail() {
        return detail;
    }

    public void setDetail(CommonItemHolder detail) {
        this.detail = detail;
    }

    public TextHolder getTextHolder() {
        return textHolder;
    }

    public void setTextHolder(TextHolder textHolder) {
        this.textHolder = textHolder;
    }
}

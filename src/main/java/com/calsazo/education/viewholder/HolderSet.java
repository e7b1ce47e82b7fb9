/*
 * Gathers, behind getter and setter pairs, one holder for each of eight section kinds plus the
 * ItemTypeContainer of section layouts. The field names don't follow the holder types
 * (commentHolder is a ThumbTextHolder, itemHolder an AnswerHolder), so pick a holder by its type.
 * Every holder is null until set, and index has only a setter.
 */
package com.calsazo.education.viewholder;

/**
 * All the holders of one feed row, which holds a section for every item type. Kept as the
 * row's tag.
 */
public final class HolderSet {
    /**
     * Type of the item the row was built for
     */
    private int index;
    /**
     * A ThumbTextHolder: an author block and a text block.
     */
    private ThumbTextHolder commentHolder;
    /**
     * A ThumbImageHolder: an author block and a post block.
     */
    private ThumbImageHolder answerHolder;
    /**
     * A ThumbCardHolder: a person card and an author block.
     */
    private ThumbCardHolder scoreHolder;
    /**
     * An ImageCardHolder: a person card and a post block.
     */
    private ImageCardHolder markHolder;
    /**
     * A TextCardHolder: a person card and a text block.
     */
    private TextCardHolder noteHolder;
    /**
     * A CardPairHolder: two person cards.
     */
    private CardPairHolder keyHolder;
    /**
     * A ThumbAnswerHolder: an author block only.
     */
    private ThumbAnswerHolder infoHolder;
    /**
     * An AnswerHolder: a text block only.
     */
    private AnswerHolder itemHolder;
    /**
     * Not a section holder but the list of section layouts, kept alongside the holders.
     */
    private ItemTypeContainer exerciseHolder;

    public void setIndex(int index) {
        this.index = index;
    }

    public ThumbTextHolder getCommentHolder() {
        return commentHolder;
    }

    public void setCommentHolder(ThumbTextHolder commentHolder) {
        this.commentHolder = commentHolder;
    }

    public ThumbImageHolder getAnswerHolder() {
        return answerHolder;
    }

    public void setAnswerHolder(ThumbImageHolder answerHolder) {
        this.answerHolder = answerHolder;
    }

    public ThumbCardHolder getScoreHolder() {
        return scoreHolder;
    }

    public void setScoreHolder(ThumbCardHolder scoreHolder) {
        this.scoreHolder = scoreHolder;
    }

    public ImageCardHolder getMarkHolder() {
        return markHolder;
    }

    public void setMarkHolder(ImageCardHolder markHolder) {
        this.markHolder = markHolder;
    }

    public TextCardHolder getNoteHolder() {
        return noteHolder;
    }

    public void setNoteHolder(TextCardHolder noteHolder) {
        this.noteHolder = noteHolder;
    }

    public CardPairHolder getKeyHolder() {
        return keyHolder;
    }

    public void setKeyHolder(CardPairHolder keyHolder) {
        this.keyHolder = keyHolder;
    }

    public ThumbAnswerHolder getInfoHolder() {
        return infoHolder;
    }

    public void setInfoHolder(ThumbAnswerHolder infoHolder) {
        this.infoHolder = infoHolder;
    }

    public AnswerHolder getItemHolder() {
        return itemHolder;
    }

    public void setItemHolder(AnswerHolder itemHolder) {
        this.itemHolder = itemHolder;
    }

    public ItemTypeContainer getExerciseHolder() {
        return exerciseHolder;
    }

    public void setExerciseHolder(ItemTypeContainer exerciseHolder) {
        this.exerciseHolder = exerciseHolder;
    }
}

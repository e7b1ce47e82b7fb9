/*
 * Bundles a ChapterModel with an isChapter flag and a group position; the constructor stores the
 * given model reference as is.
 */
package com.calsazo.education.model;

public class ChapterModelWithParams {
    public ChapterModel chpaterModel;
    public boolean isChapter;
    public int groupPosition;

    public ChapterModelWithParams(ChapterModel chapterModel, boolean isChapter, int groupPosition) {
        this.chpaterModel = chapterModel;
        this.isChapter = isChapter;
        this.groupPosition = groupPosition;
    }
}

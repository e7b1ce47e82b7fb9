package com.calsazo.education.model;

public class ChapterModelWithParams {
    public ChapterModel chpaterModel;
    public boolean isChapter;
    public int groupPosition;

    public ChapterModelWithParams(ChapterModel chpaterModel, boolean isChapter, int groupPosition) {
        this.chpaterModel = chpaterModel;
        this.isChapter = isChapter;
        this.groupPosition = groupPosition;
    }
}

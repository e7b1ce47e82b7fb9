package com.calsazo.education.api;

/**
 * {@link StudyTopicApi#fetchMyAskList(int, long)}: keeps my help topics as postlist rows of type "3"
 * (a first page, type 1, replaces them).
 */
final class MyAskListHandler extends StudyTopicListHandler {

    MyAskListHandler(StudyTopicApi owner, int type) {
        super(owner, type, "3");
    }
}

package com.calsazo.education.api;

/**
 * {@link StudyTopicApi#fetchMyReplyList(int)}: keeps the topics I answered as postlist rows of type "2"
 * (page 1 replaces them).
 */
final class MyReplyListHandler extends StudyTopicListHandler {

    MyReplyListHandler(StudyTopicApi owner, int pageNo) {
        super(owner, pageNo, "2");
    }
}

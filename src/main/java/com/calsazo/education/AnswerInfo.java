package com.calsazo.education;

/**
 * What the answer page knows about one answer's explanations: its status, how many exercise-book
 * explanations and comments it has, its index and question id.
 */
final class AnswerInfo {
    final ResultActivity activity;
    int status;
    int commentCount;
    int exerciseCount;
    int index;
    String questionId;

    AnswerInfo(ResultActivity activity) {
        this.activity = activity;
    }
}

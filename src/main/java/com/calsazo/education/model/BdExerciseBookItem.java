/*
 * Describes one exercise book with price, rating counts, purchase flags and an optional
 * StudentComment.
 */
package com.calsazo.education.model;

public class BdExerciseBookItem {
    public String id;
    public String name;
    public int countAudio;
    public int price;
    public int isFree;
    public boolean isPay;
    public boolean isBuy;
    public int goodCounts;
    public int midCounts;
    public int badCounts;
    public StudentComment studentComment;

    /**
     * StudentComment is an inner, non-static class, so creating one with new requires an enclosing
     * BdExerciseBookItem instance.
     */
    public class StudentComment {
        public String comment;
        public int type;
        public boolean hasComment;
    }
}

/*
 * Holds one exercise book's detail: result nests the book's name, description, free flag and
 * price, its three rating counts, the reader's own comment with its type, and an isPay flag.
 * Counts and price are ints here, unlike the string counts in ExerciseItem.
 */
package com.calsazo.education.model;

public class ExerciseBookDetailModel {
    public int status;
    public String msg;
    public ExerciseAndCommentModel result;

    public static class ExerciseAndCommentModel {
        public ExerciseDetail exercises;
        public CommentModel comment;
        public MyComment myComment;
        public boolean isPay;
    }

    public static class ExerciseDetail {
        public String name;
        public String description;
        public int isFree;
        public int price;
    }

    public static class CommentModel {
        public int goodCounts;
        public int midCounts;
        public int badCounts;
    }

    public static class MyComment {
        public String _id;
        public int type;
    }
}

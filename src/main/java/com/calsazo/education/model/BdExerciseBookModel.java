/*
 * Wraps a paged list of exercise books: result holds a BookPage whose data list carries
 * ExerciseBookItem entries, next to status, msg and an isRefresh flag.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class BdExerciseBookModel {
    public int status;
    public String msg;
    public boolean isRefresh;
    public BookPage result;

    public static class BookPage {
        public ArrayList<ExerciseBookItem> data;
    }

    public static class ExerciseBookItem {
        public String id;
        public String teacherId;
        public String name;
        public String nickname;
        public String avatarUrl;
        public int gender;
        public int countAudio;
        public int price;
        public int isFree;
        public boolean buyStatus;
        public int goodCounts;
        public int midCounts;
        public int badCounts;
        /**
         * Reuses the inner StudentComment type of BdExerciseBookItem instead of declaring its own,
         * so both book shapes share one comment shape.
         */
        public BdExerciseBookItem.StudentComment studentComment;
    }
}

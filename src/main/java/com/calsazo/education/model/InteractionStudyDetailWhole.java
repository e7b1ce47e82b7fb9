/*
 * Holds one study conversation under result: teacher, student, teacher offer, a string follow flag
 * and the learnMessages list of InteractionMessage entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class InteractionStudyDetailWhole {
    public StudyDetail result;

    public static class StudyDetail {
        public Teacher teacher;
        public Student student;
        public TeacherOffer teacherOffer;
        public String isFollowed;
        public ArrayList<InteractionMessage> learnMessages;
    }

    public static class TeacherOffer {
        public String imageId;
        public String questionId;
        public String teacherOfferDesc;
    }
}

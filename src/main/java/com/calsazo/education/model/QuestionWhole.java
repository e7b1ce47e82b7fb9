/*
 * Wraps a nested result object that holds one audio URL string.
 */
package com.calsazo.education.model;

public class QuestionWhole {
    public QuestionAudio result;

    public static class QuestionAudio {
        public String url;
    }
}

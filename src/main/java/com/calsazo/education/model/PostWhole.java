/*
 * Holds a message and a result whose topics list contains PostItem entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class PostWhole {
    public String msg;
    public TopicList result;

    public static class TopicList {
        public ArrayList<PostItem> topics;
    }
}

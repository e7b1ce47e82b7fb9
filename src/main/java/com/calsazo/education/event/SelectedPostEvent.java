package com.calsazo.education.event;

import java.util.ArrayList;

/**
 * A new circle post: its text, its images and the sync flag. index and uploadedIds track the
 * image uploads that come before the post is created.
 */
public class SelectedPostEvent {
    public String content;
    public ArrayList<String> imagePaths;
    public boolean flag;
    public int index;
    public String uploadedIds;
}

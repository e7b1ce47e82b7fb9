/*
 * One video entry: id, name, description, picture, cc_video_id, duration and comment count.
 */
package com.calsazo.education.model;

public class VideoModel {
    public int id;
    public String name;
    public String description;
    public String pic;
    public String cc_video_id;
    public int duration;
    public int commentcount;
}

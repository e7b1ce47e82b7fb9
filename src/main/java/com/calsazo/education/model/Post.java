/*
 * Holds one post's fields. createtime and lastmodify are longs, and a single image_url sits beside
 * an image_urls list.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class Post {
    public String _id;
    public String content;
    public String title;
    public String image_url;
    public ArrayList<String> image_urls;
    public String reply_id;
    public int tag_id;
    public String author_id;
    public long createtime;
    public long lastmodify;
    public int support_count;
    public int reply_count;
    public int top_type;
}

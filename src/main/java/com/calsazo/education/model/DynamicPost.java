/*
 * Holds one post: id, content, counters and image urls, mixing public fields with a few setters.
 * imageUrls starts empty and grows through addStringItemToList, and getImageUrls returns that same
 * list, so a caller that changes it changes the post.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class DynamicPost {
    public String id;
    private String content;
    public int reply_count;
    public int support_count;
    private ArrayList<String> imageUrls = new ArrayList<String>();
    public String createTimeDetailStr;
    public int countComment;
    public int countUpVote;
    public boolean canUpVote;

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Writes the public reply_count field, so this setter and direct assignment have the same
     * effect.
     */
    public void setReplyCount(int replyCount) {
        this.reply_count = replyCount;
    }

    public void setSupportCount(int supportCount) {
        this.support_count = supportCount;
    }

    public void addStringItemToList(String url) {
        imageUrls.add(url);
    }
}

/*
 * Holds the fields every dynamic entry shares: id, type, title, content, time and a canDelete
 * flag, private behind getters and setters. type and time are kept as raw Strings, so any parsing
 * is left to callers.
 */
package com.calsazo.education.model;

public class DynamicItemCommon {
    private String id;
    private String type;
    private String title;
    private String content;
    private String time;
    /**
     * Defaults to false, so an entry counts as not deletable unless setCanDelete(true) runs.
     */
    private boolean canDelete;
    /**
     * Public with no accessor, unlike the other fields of this class.
     */
    public String teacher_trend_id;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}

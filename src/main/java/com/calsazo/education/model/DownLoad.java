/*
 * Holds a string id, file type, file and video urls and a countFinish integer.
 */
package com.calsazo.education.model;

public class DownLoad {
    public String wbId;
    public String fileType;
    public String fileUrl;
    public String videoUrl;
    public int countFinish;
}

/*
 * Describes one audio clip: id, url, integer duration and gold values, and two boolean flags.
 */
package com.calsazo.education.model;

public class AudioModel {
    public String id;
    public String url;
    public int duration;
    public int gold;
    public boolean hasCommentAudio;
    public boolean hasNewAudio;
}

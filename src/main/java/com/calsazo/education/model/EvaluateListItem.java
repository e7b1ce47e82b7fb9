/*
 * One evaluation: content text, the author's login name and a creation-time string.
 */
package com.calsazo.education.model;

public class EvaluateListItem {
    public String content;
    public String user_loginname;
    public String create_time;
}

/*
 * Holds one ranked user. Every field, including the counts, is a String, so counts such as
 * friends_count must be parsed before numeric comparison. Compared as text, "10" sorts before "9".
 */
package com.calsazo.education.model;

public class RankListItem {
    public String user_id;
    public String loginname;
    public String gender;
    public String profile_image_url;
    public String is_friend;
    public String edu_school;
    public String edu_grade;
    public String friends_count;
    public String supports_count;
    public String buy_exersize_count;
    public String follow_count;
    public String enter_topic_count;
}

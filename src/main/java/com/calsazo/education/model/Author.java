/*
 * Public-field record of a user: id, login name, integer gender, school details, avatar url and a
 * string is_friend value.
 */
package com.calsazo.education.model;

public class Author {
    public String _id;
    public String loginname;
    public int gender;
    public String edu_grade;
    public String edu_school;
    public String profile_image_url;
    public String is_friend;
}

/*
 * One comment entry: the Post in comment and its Author in author.
 */
package com.calsazo.education.model;

public class VideoCommentModel {
    public Post comment;
    public Author author;
}

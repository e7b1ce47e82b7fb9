/*
 * Reply holder whose result carries the created VideoCommentModel, with status and message.
 */
package com.calsazo.education.model;

public class CreateVideoCommentModel {
    public int status;
    public String msg;
    public VideoCommentModel result;
}

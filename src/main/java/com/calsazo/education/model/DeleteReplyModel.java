/*
 * Reply holder with status and topicId, shaped exactly like DeletePostModel.
 */
package com.calsazo.education.model;

public class DeleteReplyModel {
    public int status;
    public String topicId;
}

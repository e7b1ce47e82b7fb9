/*
 * Holds a status, a message and the id of a message.
 */
package com.calsazo.education.model;

public class MessageRemoveModel {
    public int status;
    public String msg;
    public String messageId;
}

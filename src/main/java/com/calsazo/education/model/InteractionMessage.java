/*
 * One message: content, message type, sender user type and two time strings.
 */
package com.calsazo.education.model;

public class InteractionMessage {
    public String content;
    public String msgType;
    public String sendMsgUserType;
    public String createTime;
    public String showTime;
}

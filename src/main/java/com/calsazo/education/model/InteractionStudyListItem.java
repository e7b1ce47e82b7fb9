/*
 * One conversation row: teacher details, latest content and type, offer fields, dialog type and an
 * unread count, all kept as Strings.
 */
package com.calsazo.education.model;

public class InteractionStudyListItem {
    public String teacherId;
    public String teacherName;
    public String teacherAvatarUrl;
    public String createTime;
    public String content;
    public String msgType;
    public String teacherOfferId;
    public String teacherOfferType;
    public String teacherOfferDesc;
    public String dialogType;
    public String unReadMessageNumber;
}

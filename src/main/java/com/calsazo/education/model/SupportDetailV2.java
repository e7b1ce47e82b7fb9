/*
 * Holds a user id and a nickname as public strings.
 */
package com.calsazo.education.model;

public class SupportDetailV2 {
    public String userId;
    public String nickname;
}

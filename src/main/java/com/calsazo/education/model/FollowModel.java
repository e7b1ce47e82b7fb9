/*
 * Holds a single isFollow flag, false by default.
 */
package com.calsazo.education.model;

public class FollowModel {
    public boolean isFollow;
}

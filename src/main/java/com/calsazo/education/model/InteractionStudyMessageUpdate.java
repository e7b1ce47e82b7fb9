/*
 * Carries a single status string and has no behavior of its own.
 */
package com.calsazo.education.model;

public class InteractionStudyMessageUpdate {
    public String status;
}

package com.calsazo.education.event;

/** A circle post was created. */
public class PostSuccessEvent {
}

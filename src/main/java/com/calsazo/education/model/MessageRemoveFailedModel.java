/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.calsazo.education.model;

public class MessageRemoveFailedModel {
}

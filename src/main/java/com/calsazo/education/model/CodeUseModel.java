/*
 * Wraps a result of type code_result, a nested class with no fields.
 */
package com.calsazo.education.model;

public class CodeUseModel {
    public code_result result;

    public static class code_result {
    }
}

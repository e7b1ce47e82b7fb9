/*
 * Null-safe emptiness test: null or zero length counts as empty, while whitespace-only text does
 * not.
 */
package com.calsazo.education.helper;

/**
 * helper for string.
 */
public final class StringUtils2 {
  public static boolean isEmpty(CharSequence block) {
    return (block == null) || block.length() == 0;
  }
}

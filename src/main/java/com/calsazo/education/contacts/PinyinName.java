package com.calsazo.education.contacts;

/**
 * A contact name with its spellings. All start empty so callers can append to them.
 */
public final class PinyinName {
    /**
     * The Chinese name
     */
    public String chName = "";
    /**
     * First letters, such as "ZS"
     */
    public String simpleSpell = "";
    /**
     * Whole spelling, such as "ZhangSan"
     */
    public String wholeSpell = "";
}

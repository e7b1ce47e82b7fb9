package com.calsazo.education.contacts;

/**
 * One token of a converted name. type is 1 for Latin text (target equals source), 2 for a
 * Chinese character (target is its pinyin in capitals) and 3 for anything else.
 */
public final class PinyinChar {
    public int type;
    public String source;
    public String target;

    PinyinChar(int type, String source, String target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }
}

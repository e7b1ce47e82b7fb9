package com.calsazo.education.contacts;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Pinyin of Chinese characters, from pinyin4j. A character with several readings gives the
 * first one.
 */
public final class PinyinDictionary {

    private static PinyinDictionary instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinDictionary() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinDictionary getInstance() {
        if (instance == null) {
            instance = new PinyinDictionary();
        }
        return instance;
    }

    /**
     * The capitalised pinyin of one character, or null when it has none.
     */
    String lookup(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /**
     * The text with each Chinese character replaced by its pinyin in lower case, for example
     * "张三a" gives "zhangsana". Other characters stay as they are.
     */
    public String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String pinyin = lookup(c);
            if (pinyin != null) {
                builder.append(pinyin.toLowerCase(Locale.ENGLISH));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}

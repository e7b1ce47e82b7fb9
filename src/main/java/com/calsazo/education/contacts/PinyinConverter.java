/*
 * Splits text into PinyinChar tokens, looking up non-ASCII characters in PinyinDictionary. get()
 * scans once and buffers ASCII or unrecognised characters in a run. It flushes the run through
 * addRun when the kind changes, at whitespace, before a Chinese character, and at the end. The
 * singleton keeps no per-call state in fields, so one instance serves every caller.
 */
package com.calsazo.education.contacts;

import java.util.ArrayList;

/**
 * Splits a name into tokens: runs of Latin text, single Chinese characters with their pinyin, and
 * runs of other characters. Spaces only separate tokens.
 */
public final class PinyinConverter {

    private static final int LATIN = 1;
    private static final int PINYIN = 2;
    private static final int UNKNOWN = 3;

    /**
     * Created lazily; getInstance is synchronized so only one is ever made.
     */
    private static PinyinConverter instance;

    private PinyinConverter() {
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /**
     * For example "Tom张三" gives [1 "Tom", 2 "张"/"ZHANG", 2 "三"/"SAN"]. A null or empty input
     * gives an empty list.
     */
    public ArrayList<PinyinChar> get(String input) {
        ArrayList<PinyinChar> tokens = new ArrayList<PinyinChar>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        PinyinDictionary dictionary = PinyinDictionary.getInstance();
        StringBuilder run = new StringBuilder();
        // Flushing an empty run is a no-op, so the starting type only matters once characters are
        // appended.
        int runType = LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Whitespace flushes the run but keeps runType and is never stored. For example, "Tom
            // Lee" gives "Tom" and "Lee" as two type-1 tokens.
            if (Character.isWhitespace(c)) {
                addRun(tokens, run, runType);
                continue;
            }
            // Any ASCII character counts as Latin, digits and punctuation included, so "a1!" is
            // one type-1 token.
            if (c < 128) {
                if (runType != LATIN) {
                    addRun(tokens, run, runType);
                }
                runType = LATIN;
                run.append(c);
                continue;
            }
            // A non-ASCII character without a reading, such as "é", falls into the type-3 run.
            String pinyin = dictionary.lookup(c);
            if (pinyin != null) {
                // Each Chinese character becomes its own token, so "张三" never merges into one.
                addRun(tokens, run, runType);
                tokens.add(new PinyinChar(PINYIN, String.valueOf(c), pinyin));
            } else {
                if (runType != UNKNOWN) {
                    addRun(tokens, run, runType);
                }
                runType = UNKNOWN;
                run.append(c);
            }
        }
        // Flushes whatever run is left when the input ends.
        addRun(tokens, run, runType);
        return tokens;
    }

    /**
     * Resets the shared builder after emitting, so get() can reuse one StringBuilder for all runs.
     */
    private static void addRun(ArrayList<PinyinChar> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            String text = run.toString();
            tokens.add(new PinyinChar(type, text, text));
            run.setLength(0);
        }
    }
}

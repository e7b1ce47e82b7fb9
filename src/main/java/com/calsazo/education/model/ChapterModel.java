/*
 * Holds the list of ChapterItem entries under result, null until assigned.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class ChapterModel {
    public ArrayList<ChapterItem> result;
}

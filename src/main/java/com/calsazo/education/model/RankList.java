/*
 * Holds a status stored as a String rather than an int, and a list of RankListItem entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class RankList {
    public String status;
    public ArrayList<RankListItem> result;
}

/*
 * Holds the list of GradeItem entries under result, null until assigned.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class GradeWhole {
    public ArrayList<GradeItem> result;
}

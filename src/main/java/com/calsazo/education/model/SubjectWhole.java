/*
 * Holds a list of SubjectItem entries under the field result.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class SubjectWhole {
    public ArrayList<SubjectItem> result;
}

/*
 * Holds a list of EvaluateListItem entries under result, null until assigned.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class EvaluateList {
    public ArrayList<EvaluateListItem> result;
}

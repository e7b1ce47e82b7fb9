/*
 * Holds a list of Item entries under the field result.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class KnowledgeResult {
    public ArrayList<Item> result;
}

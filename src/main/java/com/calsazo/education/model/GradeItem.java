/*
 * Pairs a grade id with its name; the no-arg constructor leaves both null.
 */
package com.calsazo.education.model;

public class GradeItem {
    public String _id;
    public String name;

    public GradeItem() {
    }

    public GradeItem(String _id, String name) {
        this._id = _id;
        this.name = name;
    }
}

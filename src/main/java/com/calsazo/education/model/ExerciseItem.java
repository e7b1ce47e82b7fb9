/*
 * Describes an exercise whose price, purchase flag and counts are strings, while isFree is an int.
 */
package com.calsazo.education.model;

public class ExerciseItem {
    public String id;
    public String name;
    public String price;
    public int isFree;
    public String isBuy;
    public String goodCounts;
    public String midCounts;
    public String badCounts;
}

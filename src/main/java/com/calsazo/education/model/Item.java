/*
 * Pairs an integer id with a name string, as plain data.
 */
package com.calsazo.education.model;

public class Item {
    public int id;
    public String name;
}

package com.calsazo.education.model;

import java.util.ArrayList;

public class ChargeCategoriesListModel {
    public int status;
    public String msg;
    public ArrayList<Category> result;

    /** A membership product: money in cents, days of membership. */
    public static class Category {
        public String id;
        public String name;
        public int money;
        public int days;
    }
}

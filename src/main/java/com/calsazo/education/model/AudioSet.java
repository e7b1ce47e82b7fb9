/*
 * Bean for one audio set, with private fields behind plain getters and setters; description alone
 * is a public field with no accessor.
 */
package com.calsazo.education.model;

public class AudioSet {
    private String id;
    private String name;
    /**
     * price is an int while the three count fields below are Strings, so callers that compare or
     * add counts must parse them first and handle null or non-numeric text.
     */
    private int price;
    private String goodCounts;
    private String midCounts;
    private String badCounts;
    public String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getGoodCounts() {
        return goodCounts;
    }

    public String getMidCounts() {
        return midCounts;
    }

    public String getBadCounts() {
        return badCounts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setGoodCounts(String goodCounts) {
        this.goodCounts = goodCounts;
    }

    public void setMidCounts(String midCounts) {
        this.midCounts = midCounts;
    }

    public void setBadCounts(String badCounts) {
        this.badCounts = badCounts;
    }
}

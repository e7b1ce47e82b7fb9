/*
 * Composes one dynamic entry from three parts: DynamicItemCommon for shared fields, DynamicData
 * for payloads and DynamicHost for the teacher or student. Each part stays null until its setter
 * runs, and getters return the stored object itself.
 */
package com.calsazo.education.model;

public class DynamicItem {
    private DynamicItemCommon dynamicItemCommon;
    private DynamicData dynamicData;
    private DynamicHost dynamicHost;

    public DynamicItemCommon getDynamicItemCommon() {
        return dynamicItemCommon;
    }

    public DynamicData getDynamicData() {
        return dynamicData;
    }

    public DynamicHost getDynamicHost() {
        return dynamicHost;
    }

    public void setDynamicItemCommon(DynamicItemCommon dynamicItemCommon) {
        this.dynamicItemCommon = dynamicItemCommon;
    }

    public void setDynamicData(DynamicData dynamicData) {
        this.dynamicData = dynamicData;
    }

    public void setDynamicHost(DynamicHost dynamicHost) {
        this.dynamicHost = dynamicHost;
    }
}

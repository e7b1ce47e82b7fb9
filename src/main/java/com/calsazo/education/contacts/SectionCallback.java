package com.calsazo.education.contacts;

/**
 * Told which letter the finger is on in a SideBar.
 */
public interface SectionCallback {
    void onSectionChanged(String section);
}

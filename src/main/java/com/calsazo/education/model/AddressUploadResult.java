package com.calsazo.education.model;

import java.util.ArrayList;

public class AddressUploadResult {
    /** The uploaded numbers that are users of the app. */
    public ArrayList<Registered> result;

    public static class Registered {
        public String mobile;
    }
}

/*
 * Holds a status and a list of splash entries, each holding a single URL.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class SplashModel {
    public int status;
    public ArrayList<Splash> result;

    public static class Splash {
        public String url;
    }
}

/*
 * Holds a status, a message and a list of banners, each made of a title and an image URL.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class OpsUriModel {
    public int status;
    public String msg;
    public ArrayList<Banners> result;

    public static class Banners {
        public String title;
        public String imageUrl;
    }
}

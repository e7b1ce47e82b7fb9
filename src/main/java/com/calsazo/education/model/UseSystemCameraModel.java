/*
 * Holds a list of model name strings, with no other fields.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class UseSystemCameraModel {
    public ArrayList<String> models;
}

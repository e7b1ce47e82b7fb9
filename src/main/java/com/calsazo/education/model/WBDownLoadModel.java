/*
 * A response whose result is a list of DownLoad entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class WBDownLoadModel {
    public ArrayList<DownLoad> result;
}

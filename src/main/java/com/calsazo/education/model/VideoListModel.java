/*
 * A response whose result is a list of VideoModel entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class VideoListModel {
    public ArrayList<VideoModel> result;
}

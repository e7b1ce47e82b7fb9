/*
 * A response with a status code and a list of video comments in result.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class VideoCommentListModel {
    public int status;
    public ArrayList<VideoCommentModel> result;
}

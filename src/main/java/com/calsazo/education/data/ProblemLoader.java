/*
 * Loads problem rows in the background through the content resolver, as a cursor for the
 * support-library loader framework. Rows with status 0 are left out, and the newest timeStamp
 * comes first. A kind of 9 returns every kind; any other value restricts the rows to that kind.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.Problem;

public final class ProblemLoader extends CursorLoader {

  /**
   * The column order here is the order in which callers find values in the returned cursor.
   */
  public static String[] PROJECTION = {"_id", "user_name", "image_path", "image_uuid", "qid", "id", "kind",
          "image_url", "status", "content", "timeStamp", "statusCode", "hasAudio",
          "hasNewAudio", "isPay", "newAudioQuestionId", "is_selected","audioType"};

  private Context context;

  // 9 loads problems of every kind
  private volatile int kind = 9;

  public ProblemLoader(Context context) {
    super(context);
    this.context = context;
    this.kind = 9;
  }

  /**
   * Column names are case-insensitive in SQLite, so "timestamp" sorts by timeStamp. With kind 3
   * the selection becomes "kind = ? and status != 0" with the argument "3".
   */
  @Override
  public final Cursor loadInBackground() {
    if (this.kind == 9) {
      return context.getContentResolver().query(Problem.Columns.URI, PROJECTION, "status != 0", null,
          "timestamp DESC");
    }
    return context.getContentResolver().query(Problem.Columns.URI, PROJECTION,
        "kind = ? and status != 0",
        new String[]{String.valueOf(this.kind)}, "timestamp DESC");
  }
}

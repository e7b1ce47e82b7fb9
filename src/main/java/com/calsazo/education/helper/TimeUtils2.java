/*
 * Formats durations and timestamps for display. Seconds become minutes:seconds, and epoch
 * milliseconds become a Chinese-style year-month-day string in the default time zone.
 */
package com.calsazo.education.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * helper for time.
 */
public final class TimeUtils2 {
  /**
   * format int second to m:ss format.
   */
  public static String formatDuration(int second) {
    StringBuilder time = new StringBuilder();
    // Minutes are not wrapped at 60, so 3725 seconds gives "62:05".
    int minutes = second / 60;
    int seconds = second % 60;
    time.append(minutes);
    time.append(':');
    if (seconds < 10) {
      time.append('0');
    }
    time.append(seconds);
    return time.toString();
  }

  public static String formatDate(long time) {
    Date date = new Date(time);
    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");

    String dateTime=format.format(date);

    // The pattern puts year, month and day at fixed positions. parseInt drops leading zeros, so a
    // month of 03 becomes 3月.
    String year=dateTime.substring(0,4);
    String month=dateTime.substring(5,7);
    String day=dateTime.substring(8,10);


    int yearNum=Integer.parseInt(year);
    int monthNum=Integer.parseInt(month);
    int dayNum=Integer.parseInt(day);

    year= yearNum+"年";
    month=monthNum+"月";
    day=dayNum+"日";

    return year+month+day;
  }
}

/* Stand-in for the RxTools library (com.vondear.rxtools): a small working replacement written from this app's calls. */
package com.vondear.rxtools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting and parsing. getDate and string2Timestamp work in seconds, as the app's server
 * times are.
 */
public class RxTimeTool {

    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }

    public static String date2String(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    /**
     * Formats a time given as a string of seconds, e.g. getDate("1500000000", "yyyy-MM-dd").
     */
    public static String getDate(String seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000L));
    }

    /**
     * Parses time with pattern and returns the time in seconds, as a string.
     */
    public static String string2Timestamp(String pattern, String time) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern).parse(time).getTime() / 1000L);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

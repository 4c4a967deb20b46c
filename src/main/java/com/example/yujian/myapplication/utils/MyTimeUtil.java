/*
 * Turns a past Date into a short relative label: minutes or hours ago for recent times, the date
 * formatted with the given pattern beyond a day.
 */
package com.example.yujian.myapplication.utils;

import com.vondear.rxtools.RxTimeTool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTimeUtil {
    public static String getTimeFormatText(Date date, SimpleDateFormat pattern) {
        if (date == null) {
            return null;
        }
        // Milliseconds since date; a future date gives a negative diff and falls through to the
        // just-now text.
        long diff = new Date().getTime() - date.getTime();
        long r;
        final long amonthday=12L*31*24*60*60*1000;
        final long amonth=31L*24*60*60*1000;
        final long aday=24L*60*60*1000;
        final long ahour=60L*60*1000;
        final long aminus=60L*1000;
        if (diff > amonthday)
            return RxTimeTool.date2String(date, pattern);
        if (diff > amonth) {
            return RxTimeTool.date2String(date, pattern);
        }
        if (diff > aday) {
            return RxTimeTool.date2String(date, pattern);
        }

        if (diff >ahour) {
            // Integer division rounds down: 150 minutes is 9,000,000 ms, divided by 3,600,000
            // gives 2 hours.
            r = (diff / ahour);
            return r + "小时前";
        }

        if (diff > aminus) {
            r = (diff / aminus);
            return r + "分钟前";
        }
        return "刚刚";
    }
}

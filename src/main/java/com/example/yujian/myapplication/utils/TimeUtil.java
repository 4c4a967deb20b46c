/*
 * Converts between date strings, second-based Unix timestamps and display strings for dates,
 * weekdays and time ranges. Most formatters take seconds, turn them into milliseconds by appending
 * "000" to the decimal text, and format in the Asia/Shanghai zone. getTime, getWeek and isSameData
 * use the device's default zone through SimpleDateFormat and Calendar defaults. The range
 * formatters call getWeek with startTime * 1000 to add a Chinese weekday label. Every method is
 * static and builds its own SimpleDateFormat per call, so no formatter instance is shared between
 * calls.
 */
package com.example.yujian.myapplication.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns whole epoch
     * seconds as text. Unparsable input is caught, so re_time stays null and callers get null
     * rather than an exception.
     */
    public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l / 1000);
            // Divides the millisecond value by 1000 to get seconds, e.g. 1500000000000 gives
            // "1500000000".
            re_time = str;
        } catch (ParseException e) {
        }
        return re_time;

    }

    /**
     * Takes milliseconds, unlike the other methods here. Maps Calendar.DAY_OF_WEEK (1 = Sunday
     * through 7 = Saturday) to a Chinese label; 7 is not listed, so it falls to the default branch
     * and yields 周六.
     */
    public static String getWeek(long timeInMillis) {
        String weekName = "";
        java.util.Calendar calendar;
        calendar = java.util.Calendar.getInstance();
        Date date = new Date(timeInMillis);
        calendar.setTime(date);
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH) + 1;
        int day = calendar.get(java.util.Calendar.DATE);
        int week = calendar.get(java.util.Calendar.DAY_OF_WEEK);
        switch (week) {
            case 2:
                weekName = "周一";
                break;
            case 3:
                weekName = "周二";
                break;
            case 4:
                weekName = "周三";
                break;
            case 5:
                weekName = "周四";
                break;
            case 6:
                weekName = "周五";
                break;
            case 1:
                weekName = "周日";
                break;
            default:
                weekName = "周六";
                break;
        }
        return weekName;
    }

    /**
     * Takes two second timestamps as strings. A non-numeric one makes Long.valueOf throw, which
     * the catch prints and turns into false. Each value is formatted and parsed back with the same
     * pattern in the same zone, giving a Date at the same second, and the two are then compared as
     * calendar days.
     */
    public static boolean isSameData(String timeA,String timeB)
    {
        try {
            java.util.Calendar ca0 = java.util.Calendar.getInstance();
            java.util.Calendar ca1 = java.util.Calendar.getInstance();
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            //秒级时间戳转化为yyyy-MM-dd  HH:mm:ss的格式时间
            String thisTime = sdf0.format(new Date(Long.valueOf(timeA + "000")));
            String itemTime = sdf1.format(new Date(Long.valueOf(timeB + "000")));
            //再转化为Date格式
            Date thisTimeDate = sdf0.parse(thisTime);
            Date itemTimeDate = sdf1.parse(itemTime);
            ca0.setTime(thisTimeDate);
            ca1.setTime(itemTimeDate);
           return isSameDay(ca0, ca1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Example: 23:59 on 31 December and 00:01 on 1 January differ in YEAR and fail the check,
     * while any two times on the same date match all three fields.
     */
    public static boolean isSameDay(java.util.Calendar val1, java.util.Calendar val2) {
        //如果两个的毫秒数都存在的情况下，就可以判断了
        if ((val1 != null) && (val2 != null)) {
            //java.util.Calendar.ERA是判断是公元年还是公元前的；
            //java.util.Calendar.YEAR是判断哪年；
            //java.util.Calendar.DAY_OF_YEAR是一年种的第几天
            return (val1.get(java.util.Calendar.ERA) == val2.get(java.util.Calendar.ERA))
                    && (val1.get(java.util.Calendar.YEAR) == val2.get(java.util.Calendar.YEAR))
                    && (val1.get(java.util.Calendar.DAY_OF_YEAR) == val2.get(java.util.Calendar.DAY_OF_YEAR));
        }
        //当两个的毫秒数存在一个不存在时，就不是同一天了
        return false;
    }

    /**
     * Builds "date  weekday  HH:mm-HH:mm" from second timestamps; the date and weekday come from
     * startTime only. Example: a Monday start at 09:00 and end at 10:30 gives the start date
     * followed by "  周一  09:00-10:30".
     */
    public static String timeCampDuration(long startTime,long endTime)
    {
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
        sdf0.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String endTimeItemTime = sdf0.format(new Date(Long.valueOf(startTime + "000")));
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        sdf1.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String start = sdf1.format(new Date(Long.valueOf(startTime + "000")));
        String end = sdf1.format(new Date(Long.valueOf(endTime + "000")));
        return endTimeItemTime + "  " + getWeek(startTime * 1000) + "  " + start + "-" + end;
    }
    /**
     * Same layout as timeCampDuration but with a caller-supplied date pattern. When today is true
     * the weekday label is replaced by 今天, although the weekday is computed either way.
     */
    public static String timeCampListDuration(long startTime,long endTime,String pattern,boolean today)
    {
        SimpleDateFormat sdf0 = new SimpleDateFormat(pattern);
        String s;
        sdf0.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String endTimeItemTime = sdf0.format(new Date(Long.valueOf(startTime + "000")));
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        sdf1.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String start = sdf1.format(new Date(Long.valueOf(startTime + "000")));
        String end = sdf1.format(new Date(Long.valueOf(endTime + "000")));
        String week = getWeek(startTime * 1000);
        s = today ?endTimeItemTime + "  今天" + "  "+start + "-" + end:endTimeItemTime + "  " + week + "  " + start + "-" + end;
        return s;
    }

    /**
     * A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss". Both ends are formatted with
     * the same pattern and joined by "--".
     */
    public static String timeDuration(long startTime,long endTime,String pattern)
    {
        pattern = pattern==null||pattern.isEmpty()?"yyyy-MM-dd HH:mm:ss":pattern;
        SimpleDateFormat sdf0 = new SimpleDateFormat(pattern);
        String endTimeItemTime;
        sdf0.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        endTimeItemTime = sdf0.format(new Date(Long.valueOf(startTime + "000"))) + "--" + sdf0.format(new Date(Long.valueOf(endTime + "000")));
        return endTimeItemTime;
    }

    /**
     * Returns "" for null, empty or the literal text "null". Any other non-numeric text makes
     * Long.valueOf throw NumberFormatException, which is not caught here. An empty format falls
     * back to full date and time.
     */
    public static String timeStamp2Date(String timestamp, String format) {
        if(timestamp == null||timestamp.isEmpty()||timestamp.equals("null")) return "";
        if (format == null || format.isEmpty())
            format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new Date(Long.valueOf(timestamp + "000")));
    }

}

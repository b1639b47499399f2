/*
 * Formats millisecond timestamps into fixed date patterns in the device's default time zone. It
 * also parses "yyyy-M-d" text back to midnight milliseconds and renders a relative "time ago"
 * label.
 */
package com.evmerex.huozhu.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间戳（毫秒）与日期文字的转换
 */
public class GetTimeUtil {

    private static String format(long time, String pattern) {
        // A new SimpleDateFormat is made per call so that no instance is shared, because
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String timeStampToDate(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String timeStampToDate1(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    //银联交易日期
    public static String timeStampToDate2(long time) {
        return format(time, "yyyyMMdd");
    }

    public static int timeStampToNian(long time) {
        return Integer.parseInt(format(time, "yyyy"));
    }

    public static int timeStampToYue(long time) {
        return Integer.parseInt(format(time, "M"));
    }

    public static int timeStampToRi(long time) {
        return Integer.parseInt(format(time, "d"));
    }

    //"2019-5-8" 转成当天零点的毫秒数
    public static long DataToTime1(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Returns 0 for unparseable input, which callers cannot tell apart from the epoch
            // itself.
            return 0;
        }
    }

    //发布时间：刚刚、几分钟前、几小时前、昨天，再早显示日期
    public static String convertTimeToFormat(long time) {
        // Counts whole minutes, rounded down; a future time gives a negative count and falls into
        // the first branch.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Uses integer division, so 150 minutes shows as 2 hours.
            return minutes / 60 + "小时前";
        }
        // Reached only for times at least 24 hours old. The date is compared with the calendar
        // date one day back; otherwise month, day and time are shown.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (format(time, "yyyy-MM-dd").equals(format(yesterday.getTimeInMillis(), "yyyy-MM-dd"))) {
            return "昨天";
        }
        return format(time, "MM-dd HH:mm");
    }
}

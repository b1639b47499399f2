/*
 * Converts between date text, epoch times and Chinese relative-time labels. ChangeToTime returns
 * milliseconds, while convertTimeToFormat and timeStampToStr take seconds, so a parsed value must
 * be divided by 1000 before it is passed to them.
 */
package com.evmerex.huozhu.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Returns epoch milliseconds for dateText parsed with pattern style in locale loc, or null when
     * dateText does not match the pattern.
     */
    public static Long ChangeToTime(String dateText,String style,Locale loc){
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(style,loc);
        try {
            // A null dateText also throws here and so yields null; an invalid style throws from
            // the constructor above, outside the try.
            date = simpleDateFormat.parse(dateText);
        } catch (Exception e) {

        }
        return date == null ? null : date.getTime();
    }

    public static String convertTimeToFormat(long timeStamp) {
        long curTime = System.currentTimeMillis() / 1000;
//获取时间差
        long time = curTime - timeStamp;

        // Bands use seconds elapsed: 7200 gives 2小时前. A month counts as 30 days and a year as 360,
        // so 400 days gives 1年前. A future timestamp makes time negative and falls to the last
        // branch.
        if (time < 60 && time >= 0) {
            return "刚刚";
        } else if (time >= 60 && time < 3600) {
            return time / 60 + "分钟前";
        } else if (time >= 3600 && time < 3600 * 24) {
            return time / 3600 + "小时前";
        } else if (time >= 3600 * 24 && time < 3600 * 24 * 30) {
            return time / 3600 / 24 + "天前";
        } else if (time >= 3600 * 24 * 30 && time < 3600 * 24 * 30 * 12) {
            return time / 3600 / 24 / 30 + "个月前";
        } else if (time >= 3600 * 24 * 30 * 12) {
            return time / 3600 / 24 / 30 / 12 + "年前";
        } else {
            return "刚刚";
        }
    }

    public static String timeStampToStr(long timeStamp) {
        // Formats in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(timeStamp * 1000);
    }


}

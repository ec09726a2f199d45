/*
 * Counts the whole days from the date in the first ten characters of a string to today, with both
 * taken at local midnight.
 */
package cn.norlerio.duomidou.module_im.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 计算某个日期("yyyy-MM-dd..."开头)到今天相隔的天数
 */
public class GetCountDateUtils {
    private String date;

    public GetCountDateUtils(String date) {
        this.date = date;
    }

    public int getCount() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A string shorter than ten characters throws StringIndexOutOfBoundsException, which
            // is not caught; an unparsable date returns 0.
            Date from = format.parse(date.substring(0, 10));
            // Formatting and reparsing drops today's time of day, so both values are midnights and
            // the difference covers whole days.
            Date today = format.parse(format.format(new Date()));
            // A date in the future gives a negative count.
            return (int) ((today.getTime() - from.getTime()) / (24 * 60 * 60 * 1000L));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}

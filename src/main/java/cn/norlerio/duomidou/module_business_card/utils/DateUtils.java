/*
 * Converts the card detail's "yyyy-MM-dd HH:mm:ss" text to a Date and renders the time elapsed
 * since a Date as whole minutes, hours or days, with the Chinese unit appended.
 */
package cn.norlerio.duomidou.module_business_card.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 名片详情用的时间工具
 */
public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" 格式的字符串转为日期，格式不对时返回当前时间
     */
    public static Date stringToDate(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // A malformed string yields the current moment, so a caller can't tell a bad value
            // from "now".
            return new Date();
        }
    }

    /**
     * 距离某个时间已经过去多久，如"5分钟"、"3小时"、"2天"（界面再加"前"）
     */
    public static String getTimeNoContact(Date date) {
        long minutes = (new Date().getTime() - date.getTime()) / (60 * 1000);
        // Counts are whole and truncated: 90 minutes gives "1小时", and 1500 minutes gives 1500 /
        // 1440 = "1天"; a future date makes the count negative, and that is clamped to "0分钟" just
        // below.
        if (minutes < 60) {
            return Math.max(minutes, 0) + "分钟";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时";
        }
        return minutes / (24 * 60) + "天";
    }
}

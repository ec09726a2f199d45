/*
 * Formats a call length given in seconds as a zero-padded clock string.
 */
package cn.norlerio.duomidou.module_im.utils;

/**
 * 把通话秒数转成"分:秒"或"时:分:秒"
 */
public class TimeToString {

    public static String secToTime(int time) {
        // Zero or negative input gives 00:00.
        if (time <= 0) {
            return "00:00";
        }
        int minute = time / 60;
        int second = time % 60;
        // Hours appear only from 60 minutes up, e.g. 125 gives 02:05 and 3725 gives 01:02:05.
        if (minute < 60) {
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        int hour = minute / 60;
        minute = minute % 60;
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    private static String unitFormat(int i) {
        // Pads single digits to two; values above 99 print all their digits.
        return i < 10 ? "0" + i : "" + i;
    }
}

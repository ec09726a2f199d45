/*
 * Converts today's Calendar weekday to a Monday-first number.
 */
package cn.norlerio.duomidou.module_im.utils;

import java.util.Calendar;

/**
 * 获取今天是星期几
 */
public class GetDateUtils {

    /**
     * @return 1 星期一 ... 7 星期日
     */
    public static int getWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1, so Wednesday's 4 becomes 3 and Sunday becomes 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }
}

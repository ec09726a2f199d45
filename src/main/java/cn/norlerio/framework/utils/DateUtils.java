/*
 * Formats a date as yyyy-MM-dd HH:mm:ss, building a new SimpleDateFormat on each call so callers
 * share no formatter.
 */
package cn.norlerio.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtils
{
	/**
	 * 年月日时分秒：yyyy-MM-dd HH:mm:ss
	 */
	public static String getYearTime2(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}

/*
 * Splits a millisecond duration into hours, minute of the hour and second of the minute, and
 * shifts the current clock by a server offset.
 */
package com.norlerio.tools;

public class TimeTools {
	public static final int ONE_HOUR = 3600000;
	public static final int ONE_MINUTE = 60000;
	public static final int ONE_DAY = 86400000;

	/**
	 * 将毫秒时间换算为一个小时时间
	 */
	public static int getIntervalHour(long time) {
		return (int) (time / ONE_HOUR);
	}

	/**
	 * 将毫秒时间换算为一个小时数内的分钟数
	 */
	public static int getIntervalMinute(long time) {
		return (int) ((time % ONE_HOUR) / ONE_MINUTE);
	}

	/**
	 * 将毫秒时间换算为一分钟内的秒数
	 */
	public static int getIntervalSecond(long time) {
		
		// For 3,725,000 ms, the remainder by one hour is 125,000, the remainder by one minute is
		// 5,000, and dividing by 1000 gives 5.
		return (int) ((time % ONE_HOUR) % ONE_MINUTE) / 1000;
	}

	public static long getCurrentTime(long server_time_diff) {
		long time_c = System.currentTimeMillis();
		return time_c - server_time_diff;
	}
}

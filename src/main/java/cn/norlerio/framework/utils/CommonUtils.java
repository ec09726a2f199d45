/*
 * Static helpers for short toasts, 32-character random ids, a blank-string test and a
 * mobile-number check against one precompiled pattern.
 */
package cn.norlerio.framework.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具：提示、GUID、空串与手机号判断
 */
public class CommonUtils
{
	/**
	 * Eleven digits: a 1, then a digit from 3 to 9, then nine more; e.g. 13800000812 matches,
	 * 12800000812 does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static void showToast(String msg, Context context)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId, Context context)
	{
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String msg)
	{
		// The same toast as the (msg, context) form, with the arguments swapped.
		showToast(msg, context);
	}

	/**
	 * 生成一条记录的全局唯一标识（32位，不含“-”）
	 */
	public static String getGUID()
	{
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * null、空串或只有空白都算空
	 */
	public static boolean isEmpty(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 11位手机号，以1开头
	 */
	public static boolean isMobile(String mobile)
	{
		// Surrounding spaces are trimmed before matching, so " 13800000812 " passes; null gives
		// false.
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}
}

/*
 * Shows toasts, and every helper goes through show with its duration: short for showToast and
 * showShort, long for showLong.
 */
package cn.norlerio.framework.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtils
{
	public static void show(Context context, CharSequence msg, int duration)
	{
		Toast.makeText(context, msg, duration).show();
	}

	public static void showToast(Context context, String msg)
	{
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, CharSequence msg)
	{
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, CharSequence msg)
	{
		show(context, msg, Toast.LENGTH_LONG);
	}
}

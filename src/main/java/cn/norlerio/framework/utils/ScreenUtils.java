/*
 * Converts dp to pixels using the display density, which is read once when the instance is made.
 */
package cn.norlerio.framework.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils
{
	private final float density;

	private ScreenUtils(Context context)
	{
		density = context.getResources().getDisplayMetrics().density;
	}

	public static ScreenUtils instance(Context context)
	{
		return new ScreenUtils(context);
	}

	/**
	 * dp转px，四舍五入
	 */
	public int dip2px(int dip)
	{
		// Adding 0.5 before the cast rounds to nearest; e.g. 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.
		return (int) (dip * density + 0.5f);
	}
}

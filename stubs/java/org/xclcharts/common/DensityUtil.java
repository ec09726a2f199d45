package org.xclcharts.common;

import android.content.Context;

/** Stand-in for XCL-Charts' DensityUtil (not served): dp to pixels by the display density. */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

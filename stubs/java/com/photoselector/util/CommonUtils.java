package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for PhotoSelector's CommonUtils (not served). */
public class CommonUtils {
	public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	public static int getWidthPixels(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}

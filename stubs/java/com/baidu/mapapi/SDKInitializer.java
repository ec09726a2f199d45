package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's initializer (not served): no map service is reached. */
public class SDKInitializer {
	public static void initialize(Context context) {
	}
}

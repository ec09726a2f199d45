package com.baidu.location;

import android.content.Context;

/**
 * Stand-in for the Baidu location SDK's client (not served). There is no positioning service here: it
 * answers the fixed position a test or the launcher sets with setPosition (none set: no fix).
 */
public class LocationClient {
	private static BDLocation position;

	public LocationClient(Context context) {
	}

	public static void setPosition(BDLocation fixed) {
		position = fixed;
	}

	public BDLocation getLastKnownLocation() {
		return position;
	}
}

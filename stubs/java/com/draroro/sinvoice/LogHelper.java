package com.draroro.sinvoice;

import android.util.Log;

/** Stand-in for the SinVoice library's log helper. */
public class LogHelper {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}

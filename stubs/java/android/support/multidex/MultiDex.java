package android.support.multidex;

import android.content.Context;

/** Stand-in for the support library's MultiDex (not served): the JVM loads every class itself. */
public final class MultiDex {
	/**
	 * Does nothing here, while the support library's install loads the secondary dex files on
	 * devices older than Lollipop.
	 */
	public static void install(Context context) {
	}
}

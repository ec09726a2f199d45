package android.support.multidex;

import android.app.Application;

/** Stand-in for the support library's MultiDexApplication (not served): one dex file is enough here. */
public class MultiDexApplication extends Application {
}

/*
 * Stand-in for the Crashlytics crash-reporting kit, which no registry serves: breadcrumbs and
 * reported exceptions go to logcat.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception reported", throwable);
    }

    @Override
    public String toString() {
        return TAG;
    }
}

/*
 * Writes error messages to the Android log under the tag "doctor".
 */
package com.evterix.doctor.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "doctor";

    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

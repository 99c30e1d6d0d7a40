/*
 * Forwards info and error messages to android.util.Log only while Constants.LOG_LEVEL is above
 * zero.
 */
package com.miterio.carmaintain.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        if (Constants.LOG_LEVEL > 0) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Constants.LOG_LEVEL > 0) {
            Log.e(tag, msg);
        }
    }

}

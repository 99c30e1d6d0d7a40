/*
 * Wraps one private SharedPreferences file, named MiterioPref, behind static helpers. initialize
 * must run before any other call, because every read and write goes through mContext, which stays
 * null until then. Each put or remove opens a new editor and commits it synchronously.
 */
package com.miterio.carmaintain.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtil {
    private static Context mContext;

    public static void initialize(Context context) {
        // Keeping the application context stops this static field from holding a short-lived
        // context such as an activity.
        mContext = context.getApplicationContext();
    }


    private static SharedPreferences getPreferences() {
        return mContext.getSharedPreferences("MiterioPref", Context.MODE_PRIVATE);
    }


    public static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static void putIntValue(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    public static void putStringValue(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    public static void putBooleanValue(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static String getStringValue(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void remove(String key){
        getEditor().remove(key).commit();

    }

}

/*
 * Holds key strings for values stored in SharedPreferences.
 */
package com.miterio.carmaintain.utils;

/**
 * SharedPreferences Key Value
 */
public class SpKeys {

    /*判断是否是第一次进入程序*/
    public static String IS_FIRST_LOADING = "is_first_loading";
    public static String HISTORY_KEY = "history_key";

}

/*
 * Keys for passing values between screens inside an Intent.
 */
package com.miterio.carmaintain.utils;

/**
 * Intent 参数的键
 */
public class ArgKey {
    public static final String SEARCH_KEY = "search_key";
}

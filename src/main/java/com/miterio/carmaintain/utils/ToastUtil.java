/*
 * Shows toasts through one context stored by init, so callers pass no context; init must run
 * before show, because mContext stays null until then.
 */
package com.miterio.carmaintain.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 不需要传 Context 的 Toast，Application 启动时 init
 */
public class ToastUtil {
    private static Context mContext;

    public static void init(Context context) {
        // Keeps the application context, not the caller's, so an Activity passed in is not held by
        // this static field.
        mContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        Toast.makeText(mContext, msg, duration).show();
    }
}

/*
 * Offers small static helpers for page counting, starting an activity by class, and joining
 * strings with commas.
 */
package com.miterio.carmaintain.utils;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class Utility {
    private static String json_fileName = "json";

    static boolean DEBUG = false;

    // 计算页数
    public static int calculateRemainderPage(int total) {
        // Returns 1 when the total leaves a partial page of ten and 0 otherwise: 23 gives 1 and 20
        // gives 0. A negative total returns its negative remainder, so -3 gives -3.
        int result = total % 10;
        if (result>0){
            result = 1;
        }
        return result;
    }
    /**
     *  普通页面跳转
     * @param mclass
     *            传入要跳转的类
     * @param context
     * */
    public static void startIActivity(Class<?> mclass, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, mclass);
        context.startActivity(intent);
    }


    /**
     * A null list gives null and an empty list gives "". Items are joined by commas without
     * spaces, so [a, b] gives "a,b", and a null item appears as "null".
     */
    public static String listToString(List<String> stringList){
        if (stringList==null){
            return null;
        }
        StringBuilder result=new StringBuilder();
        boolean flag=false;
        for (String string : stringList) {
            if (flag){
                result.append(",");
            }else {
                flag=true;
            }
            result.append(string);
        }
        return result.toString();
    }
}

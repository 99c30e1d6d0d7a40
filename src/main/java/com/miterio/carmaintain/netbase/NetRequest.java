/*
 * Runs one JSON request per call on a new thread through HTTPRequestHelper.post, then hands the
 * outcome to the caller's RequestCallback on the main thread. Gson turns the request object into a
 * JSON object. The reply's Header decides success, and on success the Body is mapped onto
 * responseClass. A null reply, a rejected header, or any parse error becomes a message passed to
 * onFailure instead.
 */
package com.miterio.carmaintain.netbase;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miterio.carmaintain.utils.HTTPRequestHelper;

/**
 * 在后台线程发送请求，把应答的 Body 转成 responseClass，结果经主线程 Handler 回调，
 * 所以回调总在 post 返回之后。rspCode 不为 "1" 或请求失败时回调 onFailure。
 */
public class NetRequest {
    private static final Gson gson = new Gson();

    public static void post(final String action, final Object requestBody, final Class<?> responseClass,
                            final RequestCallback callback) {
        // The handler is bound to the main looper whichever thread calls post, so callbacks can
        // safely touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Object body = null;
                String error = null;
                // toJsonTree must give a JSON object, because post adds fields such as TokenId to
                // it. A request body that serializes to anything else fails here, before the try
                // block.
                String text = HTTPRequestHelper.post(action, gson.toJsonTree(requestBody).getAsJsonObject());
                if (text == null) {
                    error = "服务器连接失败";
                } else {
                    try {
                        // A missing Header, missing rspCode or rspDesc, or text that is not a JSON
                        // object throws inside the try block and is reported as 数据解析失败.
                        JsonObject jo = JsonParser.parseString(text).getAsJsonObject();
                        JsonObject header = jo.getAsJsonObject("Header");
                        if ("1".equals(header.get("rspCode").getAsString())) {
                            // If the Body key is absent, Gson returns null, so onSuccess can
                            // receive null.
                            body = gson.fromJson(jo.get("Body"), responseClass);
                        } else {
                            error = header.get("rspDesc").getAsString();
                        }
                    } catch (Exception e) {
                        error = "数据解析失败";
                    }
                }
                // These are final copies so the Runnable can capture values that were assigned on
                // different branches.
                final Object result = body;
                final String failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is judged only by the absence of an error message, not by
                        // whether body is null.
                        if (failure == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        }.start();
    }
}

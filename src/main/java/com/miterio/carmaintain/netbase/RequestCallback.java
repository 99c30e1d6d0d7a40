/*
 * Receives the outcome of a NetRequest call: the mapped reply body or an error message.
 */
package com.miterio.carmaintain.netbase;

/**
 * 请求结果，在主线程回调
 */
public interface RequestCallback {
    void onSuccess(Object responseBody);

    void onFailure(String error);
}

/*
 * Submits user feedback through a lazily created singleton. It covers the request with a blocking
 * loading dialog and wraps the caller's callback so that the dialog closes before either outcome
 * is passed on.
 */
package com.miterio.carmaintain.proxy;

import android.content.Context;

import com.miterio.carmaintain.model.SysSuggestEntity;
import com.miterio.carmaintain.netbase.NetRequest;
import com.miterio.carmaintain.netbase.RequestCallback;
import com.miterio.carmaintain.utils.CommonUtils;

/**
 * 提交意见反馈，提交期间显示加载框
 */
public class SysSuggestsProxy {
    private static SysSuggestsProxy instance;

    public static synchronized SysSuggestsProxy getInstance() {
        if (instance == null) {
            instance = new SysSuggestsProxy();
        }
        return instance;
    }

    public void submitSuggest(SysSuggestEntity.SysSuggestRequestBody requestBody, final RequestCallback callback,
                              Context context) {
        // The dialog is shared and static, so another showProgressDialog call during submission
        // replaces it, and the cancel below would then close that newer dialog.
        CommonUtils.showProgressDialog(context, "");
        NetRequest.post("SubmitSuggest", requestBody, SysSuggestEntity.SysSuggestResponseBody.class,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object responseBody) {
                        // Closing the dialog before forwarding lets the caller open its own dialog
                        // in the callback without this cancel closing it.
                        CommonUtils.cancelProgressDialog();
                        callback.onSuccess(responseBody);
                    }

                    @Override
                    public void onFailure(String error) {
                        CommonUtils.cancelProgressDialog();
                        callback.onFailure(error);
                    }
                });
    }
}

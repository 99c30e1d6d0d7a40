/*
 * Fetches the guide page images through a lazily created singleton.
 */
package com.miterio.carmaintain.proxy;

import com.miterio.carmaintain.model.FirstLoadingImageEntity;
import com.miterio.carmaintain.netbase.NetRequest;
import com.miterio.carmaintain.netbase.RequestCallback;

/**
 * 引导页图片
 */
public class FirstLoadingProxy {
    private static FirstLoadingProxy instance;

    /**
     * Synchronized, so two threads asking at the same moment still share one instance.
     */
    public static synchronized FirstLoadingProxy getInstance() {
        if (instance == null) {
            instance = new FirstLoadingProxy();
        }
        return instance;
    }

    public void getFirstLoadingImage(FirstLoadingImageEntity.FirstLoadingImageRequestBody requestBody,
                                     RequestCallback callback) {
        // The callback receives a FirstLoadingImageResponseBody when it succeeds.
        NetRequest.post("GetGuideImages", requestBody,
                FirstLoadingImageEntity.FirstLoadingImageResponseBody.class, callback);
    }
}

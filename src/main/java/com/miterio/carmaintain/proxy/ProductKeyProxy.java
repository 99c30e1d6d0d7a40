/*
 * Runs the paged keyword product search through a lazily created singleton.
 */
package com.miterio.carmaintain.proxy;

import com.miterio.carmaintain.model.ProductKeyEntity;
import com.miterio.carmaintain.netbase.NetRequest;
import com.miterio.carmaintain.netbase.RequestCallback;

/**
 * 按关键字搜索产品
 */
public class ProductKeyProxy {
    private static ProductKeyProxy instance;

    public static synchronized ProductKeyProxy getInstance() {
        if (instance == null) {
            instance = new ProductKeyProxy();
        }
        return instance;
    }

    public void getProductInfoByKeyword(ProductKeyEntity.ProductKeyRequestBody requestBody, RequestCallback callback) {
        // On success, the callback receives a ProductKeyResponseBody.
        NetRequest.post("GetProductByKeyword", requestBody, ProductKeyEntity.ProductKeyResponseBody.class, callback);
    }
}

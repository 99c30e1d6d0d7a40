/*
 * Pairs the keyword search request (keyword and paging) with its reply: a total count and one page
 * of ProductInfo.
 */
package com.miterio.carmaintain.model;

import java.util.List;

/**
 * 按关键字搜索产品，分页
 */
public class ProductKeyEntity {

    public static class ProductKeyRequestBody {
        public String Keyword;
        public int PageIndex;
        public int PageSize;
    }

    public static class ProductKeyResponseBody {
        public int TotalCount;
        public List<ProductInfo> ListProductInfo;
    }
}

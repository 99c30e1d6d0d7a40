/*
 * Carries the guide image request, which has no fields, and the reply with four image URLs that
 * Gson maps by field name.
 */
package com.miterio.carmaintain.model;

/**
 * 引导页图片：请求无参数，应答为四张图片地址
 */
public class FirstLoadingImageEntity {

    public static class FirstLoadingImageRequestBody {
    }

    public static class FirstLoadingImageResponseBody {
        public String GuideImg1;
        public String GuideImg2;
        public String GuideImg3;
        public String GuideImg4;
    }
}

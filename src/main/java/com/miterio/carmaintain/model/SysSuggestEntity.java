/*
 * Pairs a feedback submission with the server's success flag, both mapped by Gson field name.
 */
package com.miterio.carmaintain.model;

/**
 * 意见反馈
 */
public class SysSuggestEntity {

    public static class SysSuggestRequestBody {
        public String email;
        public String phone;
        public String suggestContent;
    }

    public static class SysSuggestResponseBody {
        public boolean IsSucc;
    }
}

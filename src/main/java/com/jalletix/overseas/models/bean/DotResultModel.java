/*
 * Holds a statistics-server reply: an int error code and an optional data object carrying a token.
 * Nothing here assigns the fields, so unset ones read 0 or null.
 */
package com.jalletix.overseas.models.bean;

/**
 * Answer of the statistics server: errorCode 0 is success; the token call carries data.token.
 */
public class DotResultModel {
    private int errorCode;
    private DataBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}

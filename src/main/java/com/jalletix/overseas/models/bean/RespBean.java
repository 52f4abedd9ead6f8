/*
 * Generic wrapper that lets one answer class carry any data type, chosen by the caller's T.
 */
package com.jalletix.overseas.models.bean;

/**
 * A server answer whose "data" is of type T.
 */
public class RespBean<T> {

    private T data;

    public T getData() {
        return data;
    }
}

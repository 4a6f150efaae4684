/*
 * Common envelope of server answers. DefaultResponseParser reads errorCode and errorMsg, and data
 * carries the payload of type T.
 */
package com.mm.sitterunion.model;

/**
 * Every answer of the server: errorCode 0 means success, any other value comes with errorMsg.
 */
public class ApiResponse<T> {
    private int errorCode;
    private String errorMsg;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}

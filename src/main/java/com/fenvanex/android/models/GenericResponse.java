package com.fenvanex.android.models;

/**
 * The envelope of every JSON answer: {"errorCode", "errorMessage", "data"}. errorCode "0" or ""
 * means success; data holds the payload of the subclass's type.
 */
public class GenericResponse<T> {

    private String errorCode;
    private String errorMessage;
    private T data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getData() {
        return data;
    }
}

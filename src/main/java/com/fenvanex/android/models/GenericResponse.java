package com.fenvanex.android.models;

/**
 * The envelope of every JSON answer: {"errorCode", "errorMessage", "data"}. errorCode "0" or ""
 * means success; data holds the payload of the subclass's type.
 */
public class GenericResponse<T> {

    private String errorCode;
    private String errorMessage;
    private T data;

    public GenericResponse() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

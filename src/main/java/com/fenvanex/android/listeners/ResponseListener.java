/*
 * Generic callback where onSuccess gets a value of type T and onError gets nothing.
 */
package com.fenvanex.android.listeners;

public interface ResponseListener<T> {
    void onSuccess(T response);
    void onError();
}

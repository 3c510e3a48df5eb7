/*
 * Either onSuccess is called with a result of type T, or onError is called with a message text.
 */
package com.cydator.sdk.common.base.inerface;

/**
 * Result of one request to the cloud-plans server.
 */
public interface GmNetCallback<T> {
    void onSuccess(T result);

    void onError(String message);
}

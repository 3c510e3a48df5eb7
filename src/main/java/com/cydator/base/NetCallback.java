package com.cydator.base;

/**
 * Callback for a network request: either a result or the exception raised.
 */
public interface NetCallback<T> {

    void onResult(T result);

    void onNetException(Exception ex);

}

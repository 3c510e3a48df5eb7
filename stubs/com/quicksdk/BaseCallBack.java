package com.quicksdk;

/**
 * Stand-in for the QuickSDK host's callback of extended functions (not rebuilt).
 */
public interface BaseCallBack {
    void onSuccess(Object... args);
}

package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK host's init notifier (not rebuilt).
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

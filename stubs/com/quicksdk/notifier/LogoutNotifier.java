package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK host's logout notifier (not rebuilt).
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

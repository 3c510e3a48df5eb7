package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK host's exit notifier (not rebuilt).
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

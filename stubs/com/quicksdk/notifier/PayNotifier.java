package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK host's pay notifier (not rebuilt).
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}

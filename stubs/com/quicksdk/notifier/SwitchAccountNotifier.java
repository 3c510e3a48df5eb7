package com.quicksdk.notifier;

/**
 * Stand-in for the QuickSDK host's switch-account notifier (not rebuilt); it answers like a login.
 */
public interface SwitchAccountNotifier extends LoginNotifier {
}

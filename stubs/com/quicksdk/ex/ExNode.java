package com.quicksdk.ex;

/**
 * Stand-in for the QuickSDK host's error report nodes (not rebuilt): where an error happened.
 */
public enum ExNode {
    INIT, EXIT, LOGIN, LOGOUT, PAY
}

/*
 * Holds only a public constant, so any adapter class can log under one tag without an instance.
 */
package com.quicksdk.apiadapter.raldeto;

/**
 * Activity side of the channel adapter; the other adapters log under its tag.
 */
public class ActivityAdapter {
    public static final String TAG = "channel.raldeto";
}

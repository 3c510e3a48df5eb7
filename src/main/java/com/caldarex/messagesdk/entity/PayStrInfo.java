/*
 * Immutable pair of the auth file's client type number and pay string, set once at construction.
 */
package com.caldarex.messagesdk.entity;

/**
 * The client type and pay string of the cloud host's auth file.
 */
public class PayStrInfo {
    public final int authType;
    public final String payStr;

    public PayStrInfo(int authType, String payStr) {
        this.authType = authType;
        this.payStr = payStr;
    }
}

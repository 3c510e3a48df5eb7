/*
 * Immutable holder of the three strings the cloud host supplies; the fields are set once in the
 * constructor and never change.
 */
package com.caldarex.messagesdk.entity;

/**
 * Client id, secret and cp id that the cloud host leaves for the app.
 */
public class CidInfo {
    public final String clientId;
    public final String clientSecret;
    public final String cpId;

    public CidInfo(String clientId, String clientSecret, String cpId) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.cpId = cpId;
    }
}

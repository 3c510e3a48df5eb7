/*
 * The base of every request to the cloud-plans server. Each subclass builds itself through fill,
 * which stamps the three shared fields.
 */
package com.cydator.sdk.feature.model;

import android.content.Context;

import com.cydator.state.ValueHolder;

/**
 * What every request to the cloud-plans server carries: the licence token, the game's package and
 * when it was sent.
 */
public abstract class GmRequestModel {
    public String token;
    public String appBundleId;
    public long timestamp;

    <T extends GmRequestModel> T fill(Context context) {
        // The token is copied from ValueHolder.value when fill runs, not when the request is sent.
        token = ValueHolder.value;
        appBundleId = context.getPackageName();
        timestamp = System.currentTimeMillis();
        // This is an unchecked cast: T is inferred from the caller's assignment, so it must match
        // the real subclass or the caller gets a ClassCastException.
        return (T) this;
    }
}

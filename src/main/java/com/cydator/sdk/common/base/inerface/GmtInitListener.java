/*
 * Init result: onSuccess when the licence is granted, or onFail with one of the negative codes
 * listed below.
 */
package com.cydator.sdk.common.base.inerface;

/**
 * Told whether the helper's licence was granted on init (error codes: -992 no answer, -993 token
 * refused, -994 no token).
 */
public interface GmtInitListener {
    void onSuccess();

    void onFail(int errorCode);
}

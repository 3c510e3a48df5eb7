package com.cydator.sdk.feature.listener;

/**
 * Receives the outcome of saving a screen recording, either an error text or completion.
 */
public interface GmScreenRecordSaveListener {
    void onSaveError(String error);

    void onSaveFinish();
}

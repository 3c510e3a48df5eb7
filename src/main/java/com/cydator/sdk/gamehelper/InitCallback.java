package com.cydator.sdk.gamehelper;

/**
 * Told when the speed helper's init ends.
 */
public interface InitCallback {
}

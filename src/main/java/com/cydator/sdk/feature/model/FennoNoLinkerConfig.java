package com.cydator.sdk.feature.model;

/**
 * The simulated-click state of one activity: whether a plan is playing in it.
 */
public class FennoNoLinkerConfig {
    public boolean playStatus;
}

/*
 * Names the five box features, one constant each, with no data attached.
 */
package com.cydator.sdk.common.base.inerface;

/**
 * The helper box's features.
 */
public enum GmtFeature {
    SPEED, SCREEN_RECORD, SIMULATE_CLICK_REMOTE_PLAN, SIMULATE_CLICK, PIP
}

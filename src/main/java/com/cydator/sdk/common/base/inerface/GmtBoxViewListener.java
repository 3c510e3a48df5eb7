/*
 * The one callback a panel's owner gets on close; GmFloatBar calls it from close and then drops
 * it.
 */
package com.cydator.sdk.common.base.inerface;

/**
 * Told when a helper panel is closed.
 */
public interface GmtBoxViewListener {
    void onPanelDismiss();
}

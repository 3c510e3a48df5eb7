/*
 * Subclasses implement onNoDoubleClick, which onClick calls only for clicks that pass the time
 * check.
 */
package com.raldeto.maiysdk.util;

import android.view.View;

/**
 * Click listener that drops a click coming within 1 s of the last one it passed on.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first click always passes. One instance shared by several views
     * throttles them together.
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Dropped clicks leave the stored time unchanged. Clicks at t, t+600 and t+1000 ms pass
        // the first and the third.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}

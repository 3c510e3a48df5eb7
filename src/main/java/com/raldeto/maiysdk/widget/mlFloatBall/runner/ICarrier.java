/*
 * Target that posts and cancels Runnables, and receives move deltas, distances and a done signal.
 */
package com.raldeto.maiysdk.widget.mlFloatBall.runner;

import android.content.Context;

public interface ICarrier {
    boolean removeCallbacks(Runnable run);
    boolean post(Runnable runnable);
    void onDone();
    void onMove(int deltaX, int deltaY, int distanceX, int distanceY);
    Context getContext();
}

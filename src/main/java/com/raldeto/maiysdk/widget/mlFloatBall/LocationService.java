/*
 * Contract for a store that starts with a Context, saves an x, y position and restores it as an
 * int array.
 */
package com.raldeto.maiysdk.widget.mlFloatBall;

import android.content.Context;

public interface LocationService {

    void start(Context context);

    void onLocationChanged(int x, int y);
    int[] onRestoreLocation();
}

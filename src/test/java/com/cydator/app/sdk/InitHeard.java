/*
 * Records each outcome in arrival order; one object can serve as either kind of init listener.
 */
package com.cydator.app.sdk;

import com.cydator.sdk.common.base.inerface.GmtInitListener;
import com.fennono.gminputdetection.inter.GmtToolInitListener;

import java.util.ArrayList;
import java.util.List;

/** Keeps what an init listener hears: 0 for success, else the failure code. */
public class InitHeard implements GmtInitListener, GmtToolInitListener {
    /**
     * A failure reported with code 0 reads the same as a success here.
     */
    public final List<Integer> codes = new ArrayList<>();

    @Override
    public void onSuccess() {
        codes.add(0);
    }

    @Override
    public void onFail(int errorCode) {
        codes.add(errorCode);
    }
}

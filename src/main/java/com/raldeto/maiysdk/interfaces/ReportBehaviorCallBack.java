/*
 * Callback that delivers a ReportBean result to the caller.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.ReportBean;

/**
 *  上报行为的回调
 */
public interface ReportBehaviorCallBack {
    void getCallBack(ReportBean info);
}

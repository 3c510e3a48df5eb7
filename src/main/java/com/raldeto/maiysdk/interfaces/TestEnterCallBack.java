/*
 * Callback that delivers a TestEnterInfo result to the caller.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.TestEnterInfo;

/**
 * 提供给第三方内测服入口的回调
 */
public interface TestEnterCallBack {
    void getCallBack(TestEnterInfo info);
}

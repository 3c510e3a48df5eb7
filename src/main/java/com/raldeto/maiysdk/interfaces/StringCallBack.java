/*
 * Callback that passes a single String value to the caller.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * 提供给第三方获取String类型的回调
 */
public interface StringCallBack {
    void getCallBack(String s);
}

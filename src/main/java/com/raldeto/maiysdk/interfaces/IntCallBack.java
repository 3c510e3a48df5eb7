/*
 * Callback that passes a single int value, named cnt, to the caller.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * 获取int 数据的回调
 */
public interface IntCallBack {
    void getCallBack(int cnt);
}

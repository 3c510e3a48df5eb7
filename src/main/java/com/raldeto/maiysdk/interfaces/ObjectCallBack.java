/*
 * Untyped callback: the receiver must cast the Object it gets.
 */
package com.raldeto.maiysdk.interfaces;

/**
 *   获取对象的接口
 */
public interface ObjectCallBack {
    void getCallBack(Object object);
}

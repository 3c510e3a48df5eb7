/*
 * Callback that passes the voucher String to the caller.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * 获取秘钥数据的回调
 */
public interface VoucherCallBack {
    void getCallBack(String voucher);
}

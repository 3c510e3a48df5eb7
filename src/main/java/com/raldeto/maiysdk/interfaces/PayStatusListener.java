/*
 * Listener that receives an int flag on success or a PayStatusErrorMsg on failure.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * 第三方支付状态的回调
 */
public interface PayStatusListener {
    public void getPayStatusSuccess(int flag);
    public void getPayStatusError(PayStatusErrorMsg error);
}

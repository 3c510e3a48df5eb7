/*
 * Callback that delivers a VerifyCodeInfo result to the caller.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.VerifyCodeInfo;

public interface PhoneCodeCallBack {
    void getCallBack(VerifyCodeInfo info);
}

/*
 * Callback that delivers a LoginInfo object to the caller.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.LoginInfo;

/**
 * 获取登录信信息回调
 *
 */
public interface LoginfoCallBack {
    void getCallBack(LoginInfo info);
}

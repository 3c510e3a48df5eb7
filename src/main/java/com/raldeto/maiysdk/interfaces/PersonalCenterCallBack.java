/*
 * No-argument callback; it carries no data, only the signal itself.
 */
package com.raldeto.maiysdk.interfaces;

/**
 * 进入个人中心之后的回调
 */
public interface PersonalCenterCallBack {
    void getCallBack();
}

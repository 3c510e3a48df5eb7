/*
 * Callback that delivers a GiftBagListInfo result to the caller.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.GiftBagListInfo;

/**
 *  获取礼包码的回调
 */
public interface GiftBagCallBack {
    void getCallBack(GiftBagListInfo info);
}

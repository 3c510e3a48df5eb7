/*
 * Callback that receives a MemberInfo once the caller's request completes.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.MemberInfo;

/**
 *  初始化的回调
 */
public interface ActivitysCallBack {
    void getCallBack(MemberInfo info);
}

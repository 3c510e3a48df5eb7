/*
 * Callback that delivers a VersionInfo with update details to the caller.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.VersionInfo;

/**
 *  获取更新信息的回调
 */
public interface UpdateCallBack {
    void getCallBack(VersionInfo versionInfo);
}

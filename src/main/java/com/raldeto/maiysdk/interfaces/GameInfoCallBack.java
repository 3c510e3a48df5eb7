/*
 * Callback that delivers a GetGameInfo result to the caller.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.GetGameInfo;

/**
 *  获取游戏信息的回调
 */
public interface GameInfoCallBack {
    void getCallBack(GetGameInfo info);
}

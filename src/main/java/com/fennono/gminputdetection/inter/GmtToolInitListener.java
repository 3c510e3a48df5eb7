package com.fennono.gminputdetection.inter;

/**
 * 初始化监听
 */
public interface GmtToolInitListener {
    /**
     * 初始化成功
     */
    void onSuccess();

    /**
     * 初始化失败
     * @param errorCode 错误码
     */
    void onFail(int errorCode);
}

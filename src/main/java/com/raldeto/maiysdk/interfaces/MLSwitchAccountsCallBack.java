/*
 * Single-method callback whose argument is a LogincallBack holding username, time and sign.
 */
package com.raldeto.maiysdk.interfaces;

/**
 *  自己站的切换账号接口
 *
 */
public interface MLSwitchAccountsCallBack {
    void getCallBack(LogincallBack logincallBack);
}

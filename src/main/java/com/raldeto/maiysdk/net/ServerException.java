/*
 * Marks a server-side failure. GfRxSubscriber shows its message as a toast when showDialog is set
 * and the message is not empty.
 */
package com.raldeto.maiysdk.net;

/**
 * 网络访问及返回失败的自定义统一异常
 */
public class ServerException extends Exception {

    public ServerException(String msg) {
        super(msg);
    }
}

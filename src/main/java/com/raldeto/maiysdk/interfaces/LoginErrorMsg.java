/*
 * Holder pairing an int code with a message, both set through its constructor.
 */
package com.raldeto.maiysdk.interfaces;

public class LoginErrorMsg {
    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code;
    public String msg;
}

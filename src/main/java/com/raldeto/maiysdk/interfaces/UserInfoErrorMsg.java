/*
 * Error holder pairing an int code with a message for user info requests.
 */
package com.raldeto.maiysdk.interfaces;

public class UserInfoErrorMsg {
    public UserInfoErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code;
    public String msg;
}

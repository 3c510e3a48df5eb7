/*
 * Error holder pairing an int code with a message for pay status queries.
 */
package com.raldeto.maiysdk.interfaces;

public class PayStatusErrorMsg {
    public PayStatusErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code;
    public String msg;
}

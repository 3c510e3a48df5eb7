/*
 * Payment failure payload with a double money amount, an int code and a message.
 */
package com.raldeto.maiysdk.interfaces;

public class PaymentErrorMsg {
    public double money;

    public int code;

    public String msg;
}

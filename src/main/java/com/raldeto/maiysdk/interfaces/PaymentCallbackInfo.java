/*
 * Mutable success payload with a public double money amount and a message.
 */
package com.raldeto.maiysdk.interfaces;

public class PaymentCallbackInfo {
    public double money;

    public String msg;
}

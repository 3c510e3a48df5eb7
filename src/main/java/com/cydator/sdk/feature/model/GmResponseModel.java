/*
 * Unset fields stay 0 or null, so an answer with no code reads as success.
 */
package com.cydator.sdk.feature.model;

/** The cloud-plans server's reply: code 0 is success; data, when present, is AES-encrypted JSON. */
public class GmResponseModel {
    public int code;
    public String msg;
    public String data;
}

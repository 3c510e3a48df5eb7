/*
 * Read-only holder of a token check's code and message. GmtTool compares the code with 0 and
 * passes the message on.
 */
package com.fennono.gminputdetection.model;

/**
 * The licence server's answer to a token check: code 0 means the token holds.
 */
public class CheckTokenResultDto {
    private int code;
    private String msg;

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }
}

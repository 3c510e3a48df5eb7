/*
 * Gson fills code, message and data by field name, and T is set by each Api method's declared
 * type.
 */
package com.raldeto.maiysdk.net;

/**
 * The envelope of the platform server's answers: a code, a message and the data. Code "200" means
 * success; any other code is a refusal whose message tells why.
 */
public class BaseResponse<T> {

    public static final String SUCCESS = "200";

    private String code;
    private String message;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // Calling equals on the constant rather than on code means a missing code, left null,
        // reads as failure instead of throwing.
        return SUCCESS.equals(code);
    }
}

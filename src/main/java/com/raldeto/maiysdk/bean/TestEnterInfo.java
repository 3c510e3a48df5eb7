/*
 * Holds the testEnter answer: the sub-account's alias and name, a sign string and loginTime as a
 * long, all filled by Gson and read-only.
 */
package com.raldeto.maiysdk.bean;

/**
 * The answer of a test login to a sub-account.
 */
public class TestEnterInfo {
    private String alias;
    private String altUsername;
    private long loginTime;
    private String sign;

    public String getAlias() {
        return alias;
    }

    public String getAltUsername() {
        return altUsername;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getSign() {
        return sign;
    }
}

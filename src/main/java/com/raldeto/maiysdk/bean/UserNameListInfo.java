/*
 * Holds one remembered user name and password pair. Both fields are plain mutable Strings, null
 * until set, and the setters apply no checks.
 */
package com.raldeto.maiysdk.bean;

/**
 * A remembered account and password on the login screen.
 */
public class UserNameListInfo {
    private String userName;
    private String passWord;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}

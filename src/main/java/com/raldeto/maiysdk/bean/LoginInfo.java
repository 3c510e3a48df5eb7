/*
 * Holds what a login answer returns: the account and token, a tick, a lock state, whether a
 * password is set, the offered verify methods and, when a phone has several accounts, those
 * accounts with their own ticks. It is Serializable, and both nested beans implement Serializable
 * as well, since the lists holding them are written along with it.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of a login: account, token, tick for password setting, lock state, verify methods and the accounts of a phone.
 */
public class LoginInfo implements Serializable {
    private String username;
    private String token;
    private String tick;
    /**
     * isLock is text, not a boolean, so test it by its string value, and allow for null when the
     * field was never set.
     */
    private String isLock;
    private boolean setPassword;
    private List<MothedsBean> motheds;
    private List<UsersBean> users;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getTick() {
        return tick;
    }

    public String getIsLock() {
        return isLock;
    }

    public boolean isSetPassword() {
        return setPassword;
    }

    public List<MothedsBean> getMotheds() {
        return motheds;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class MothedsBean implements Serializable {
        private String type;
        private String name;
        private String tips;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getTips() {
            return tips;
        }
    }

    public static class UsersBean implements Serializable {
        private String username;
        private String tick;

        public String getUsername() {
            return username;
        }

        public String getTick() {
            return tick;
        }
    }
}

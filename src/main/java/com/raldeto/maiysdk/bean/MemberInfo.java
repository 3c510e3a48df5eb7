/*
 * Holds the member's state after login or a status request: account, sign, login time, gift key,
 * chat ids and team, status, auth checks, VIP and test flags. It is Serializable, and so is the
 * nested RealNameAuthentication, which must stay so, or writing a member that holds one throws
 * NotSerializableException.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * The member's info after login or a request: sign for the game, login time, gift key, chat ids.
 */
public class MemberInfo implements Serializable {
    private String ak;
    private String username;
    private String mobileCode;
    private String sign;
    /**
     * loginTime is a boxed Long and may be null; unboxing it, as in long t = getLoginTime(), then
     * throws a NullPointerException.
     */
    private Long loginTime;
    private String giftKey;
    private String imUrl;
    private String tid;
    private String yx_account;
    private String yx_token;
    /**
     * Primitive fields such as is_join_cluster, status, checkAuth, checkAdult and vipGrade read
     * false or 0 when never set, so a missing status reads 0, the value getStatus documents as
     * unpaid.
     */
    private boolean is_join_cluster;
    private int status;
    private boolean checkAuth;
    private boolean checkAdult;
    private RealNameAuthentication realNameAuthentication;
    private int vipGrade;
    private String vipVersion;
    private boolean test;

    public String getAk() {
        return ak;
    }

    public String getUsername() {
        return username;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public String getSign() {
        return sign;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public String getGiftKey() {
        return giftKey;
    }

    public String getImUrl() {
        return imUrl;
    }

    public String getTid() {
        return tid;
    }

    public String getYx_account() {
        return yx_account;
    }

    public String getYx_token() {
        return yx_token;
    }

    public boolean isIs_join_cluster() {
        return is_join_cluster;
    }

    /**
     * The pay status of a getPayStatus answer: 0 unpaid, 1 paid.
     */
    public int getStatus() {
        return status;
    }

    /** Whether login must pass real-name auth first. */
    public boolean isCheckAuth() {
        return checkAuth;
    }

    /** Whether login must pass the adulthood check. */
    public boolean isCheckAdult() {
        return checkAdult;
    }

    /** The real-name record, null when none was given. */
    public RealNameAuthentication getRealNameAuthentication() {
        return realNameAuthentication;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public String getVipVersion() {
        return vipVersion;
    }

    public boolean isTest() {
        return test;
    }

    /**
     * authenticated and adult read false when not set; isCheckAdult on the outer class is a
     * separate field and is not derived from adult.
     */
    public static class RealNameAuthentication implements Serializable {
        private String name;
        private String id;
        private boolean authenticated;
        private boolean adult;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public boolean isAuthenticated() {
            return authenticated;
        }

        public boolean isAdult() {
            return adult;
        }
    }
}

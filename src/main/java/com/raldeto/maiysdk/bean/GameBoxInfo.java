/*
 * Wraps the member's game-box account one level deep; getMember_info() can return null, so check
 * it before calling getMember_name().
 */
package com.raldeto.maiysdk.bean;

/**
 * The member's account on the game box.
 */
public class GameBoxInfo {
    private MemberInfoBean member_info;

    public MemberInfoBean getMember_info() {
        return member_info;
    }

    public static class MemberInfoBean {
        private String member_name;

        public String getMember_name() {
            return member_name;
        }
    }
}

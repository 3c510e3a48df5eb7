/*
 * Carries only the team id, tid, of the chat that was joined.
 */
package com.raldeto.maiysdk.bean;

/**
 * The team chat joined.
 */
public class JoinTeamInfo {
    private String tid;

    public String getTid() {
        return tid;
    }
}

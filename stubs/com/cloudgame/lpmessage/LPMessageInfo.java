// Stand-in for the cloud-phone message SDK (not served): one message and its id.
package com.cloudgame.lpmessage;

public class LPMessageInfo {
    private final String mid;
    private final String message;

    public LPMessageInfo(String mid, String message) {
        this.mid = mid;
        this.message = message;
    }

    public String getMid() {
        return mid;
    }

    public String getMessage() {
        return message;
    }
}

// Stand-in for the cloud-phone message SDK (not served): result of one send (acked or timed out).
package com.cloudgame.lpmessage;

public interface LPSendListener {
    void onResult(boolean success, String mid);
}

// Stand-in for the cloud-phone message SDK (not served): receives the host's messages.
package com.cloudgame.lpmessage;

public interface LPMessageHandler {
    void onReceiveMessage(LPMessageInfo info);
}

/*
 * Fails an outgoing message that has not been acknowledged. If its mid is still in pendingSends,
 * the entry is removed and, while the channel is connected, its listener gets onResult(false, mid)
 * and is removed. If an ack already removed the entry, it does nothing.
 */
package com.cg.sdk;

import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPSendListener;

public class ResponseTimeoutTask implements Runnable {
    public final MessageChannel channel;
    public final LPMessageInfo info;

    public ResponseTimeoutTask(MessageChannel channel, LPMessageInfo info) {
        this.channel = channel;
        this.info = info;
    }

    @Override
    public void run() {
        byte[] remove = this.channel.pendingSends.get(this.info.getMid());
        if (remove != null) {
            this.channel.pendingSends.remove(this.info.getMid());
            if (this.channel.connected.get()) {
                MessageChannel channel = this.channel;
                LPMessageInfo info = this.info;

                String mid = info.getMid();
                LPSendListener listener = channel.listeners.get(mid);
                if (listener != null) {
                    listener.onResult(false, mid);
                    channel.listeners.remove(mid);
                }
            }
        }
    }
}

/*
 * Sends one frame on the channel's ViuDataChannel. When send returns false, the frame goes to
 * pendingQueue under the same lock onConnected uses, and onConnected resends it later.
 */
package com.cg.sdk;

public class SendTask implements Runnable {
    public final MessageChannel channel;
    public final byte[] data;

    public SendTask(MessageChannel channel, byte[] data) {
        this.channel = channel;
        this.data = data;
    }

    @Override
    public void run() {
        if (!this.channel.channel.send(this.data)) {
            // Queue the data until the channel reports it is connected
            synchronized (this.channel.pendingQueue) {
                this.channel.pendingQueue.add(this.data);
            }
        }
    }
}

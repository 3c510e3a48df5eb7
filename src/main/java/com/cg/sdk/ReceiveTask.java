/*
 * Delivers one decoded message on the channel's handler thread. It reads messageHandler only when
 * it runs, so if disconnect has cleared the handler, the message is dropped.
 */
package com.cg.sdk;

import com.cloudgame.lpmessage.LPMessageHandler;
import com.cloudgame.lpmessage.LPMessageInfo;

public class ReceiveTask implements Runnable{
   public final MessageChannel channel;
   public final LPMessageInfo info;

    public ReceiveTask(MessageChannel channel, LPMessageInfo info) {
        this.channel = channel;
        this.info = info;
    }

    @Override
    public void run() {
        LPMessageHandler messageHandler = channel.messageHandler;
        if (messageHandler != null) {
            messageHandler.onReceiveMessage(info);
        }
    }
 }

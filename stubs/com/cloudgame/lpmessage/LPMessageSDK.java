// Stand-in for the cloud-phone message SDK's facade (not served): not on a cloud phone. Sends go
// through com.cg.sdk's MessageChannel over the stand-in data channel: acked when another end of
// the channel is connected in this process, else they time out after 5 s.
package com.cloudgame.lpmessage;

import android.content.Context;

import com.cg.sdk.MessageChannel;
import com.cg.sdk.MessageCodec;
import com.cg.sdk.ResponseTimeoutTask;
import com.cg.sdk.SendTask;

public class LPMessageSDK {
    private static LPMessageSDK instance;
    private final MessageChannel channel;

    private LPMessageSDK(Context context) {
        channel = new MessageChannel(context.getApplicationContext());
        channel.connect();
    }

    public static synchronized LPMessageSDK getInstance(Context context, String packageName) {
        if (instance == null) {
            instance = new LPMessageSDK(context);
        }
        return instance;
    }

    public boolean lpIsRunningCloud() {
        return false;
    }

    public void lpSendMessage(String message, LPSendListener listener) {
        byte[] data = MessageCodec.encode(message);
        LPMessageInfo info = new LPMessageInfo(MessageCodec.decode(data)[0], message);
        channel.pendingSends.put(info.getMid(), data);
        if (listener != null) {
            channel.listeners.put(info.getMid(), listener);
        }
        channel.handler.post(new SendTask(channel, data));
        channel.handler.postDelayed(new ResponseTimeoutTask(channel, info), 5000);
    }
}

// Stand-in for the cloud-phone SDK's data channel (not served). There is no cloud host here: the
// channel is a link inside this process, and the ends connected to it reach each other. An end
// alone has no peer, so its sends are refused (the caller queues them) until another end connects.
package com.cloudgame.lpmessage.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViuDataChannel {
    public interface DataChannelListener {
        void onMessage(byte[] bytes);

        void onConnected();
    }

    private static final List<ViuDataChannel> LINK = new CopyOnWriteArrayList<>();
    private final DataChannelListener listener;

    public ViuDataChannel(Context context, DataChannelListener listener) {
        this.listener = listener;
    }

    /** Joins the link; once two ends are on it, each end hears onConnected (later, on the main thread). */
    public void connect() {
        LINK.add(this);
        if (LINK.size() > 1) {
            for (final ViuDataChannel end : LINK) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (LINK.contains(end)) {
                            end.listener.onConnected();
                        }
                    }
                });
            }
        }
    }

    public void disconnect() {
        LINK.remove(this);
    }

    /** Hands the bytes to every other end; false when there is none. */
    public boolean send(byte[] data) {
        boolean sent = false;
        for (ViuDataChannel end : LINK) {
            if (end != this) {
                end.listener.onMessage(data.clone());
                sent = true;
            }
        }
        return sent;
    }
}

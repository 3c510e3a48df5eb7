// Stand-in for the cloud-phone SDK's data channel (not served). Not on a cloud phone: there is no
// host to link to, so it never connects and refuses every send.
package com.cloudgame.lpmessage.impl;

import android.content.Context;

public class ViuDataChannel {
    public interface DataChannelListener {
        void onMessage(byte[] bytes);

        void onConnected();
    }

    public ViuDataChannel(Context context, DataChannelListener listener) {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public boolean send(byte[] data) {
        return false;
    }
}

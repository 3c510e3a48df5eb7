/*
 * Bridges a ViuDataChannel to the message SDK: it connects and tears down the channel,
 * acknowledges and decodes incoming frames, and matches acknowledgements to outgoing sends. Frames
 * carry MessageCodec's 12-byte big-endian header (type, sequence, timestamp), and type 3 marks an
 * ack. Decoded messages and sends run on a private Handler thread, while pendingQueue holds data
 * that could not be sent until onConnected flushes it. Outgoing sends are tracked by mid in
 * pendingSends and listeners until an ack or a ResponseTimeoutTask settles them.
 */
package com.cg.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.cloudgame.lpmessage.LPMessageHandler;
import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPSendListener;
import com.cloudgame.lpmessage.impl.ViuDataChannel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageChannel implements ViuDataChannel.DataChannelListener {
    public Handler handler;
    public ViuDataChannel channel;
    public AtomicBoolean connected = new AtomicBoolean(false);
    public Context context;
    public final ArrayDeque<byte[]> pendingQueue = new ArrayDeque<>();
    /**
     * Keyed by mid, the hex sequence and hex timestamp joined by a dash, as produced by
     * MessageCodec.decode and by the ack branch of onMessage.
     */
    public final Map<String, byte[]> pendingSends = new ConcurrentHashMap<>();
    public final Map<String, LPSendListener> listeners = new ConcurrentHashMap<>();
    public LPMessageHandler messageHandler;

    public MessageChannel(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (int i = 0; i < bytes.length; i++) {
                // Renders each byte as two lowercase hex digits plus a space. For example, 0x0A
                // gives "a ", which has length 2, so a leading zero turns it into "0a ".
                String hex = Integer.toHexString(bytes[i] & 0xFF) + " ";
                if (hex.length() == 2) {
                    sb.append("0");
                }
                sb.append(hex);
            }
        }

        Logger.log("MessageImpl", sb.toString());
        // Frames shorter than the header are dropped, as is everything received while not
        // connected, although the hex dump is still logged.
        if (bytes == null || bytes.length < 12) {
            return;
        }
        if (connected.get()) {
            int ack_flag = 0;
            byte[] head = Arrays.copyOf(bytes, 12);
            ByteBuffer bbuf = ByteBuffer.wrap(head);
            bbuf.order(ByteOrder.BIG_ENDIAN);
            if (bbuf.getShort() == 3) {
                ack_flag = 1;
            }
            // Any type other than 3 is a data message: its header is echoed back with the type set
            // to 3 as the ack, then the frame is decoded and delivered.
            if (ack_flag == 0) {
                //ack消息
                head = Arrays.copyOf(bytes, 12);
                byte[] msgByte = new byte[]{0, 3};
                head[0] = msgByte[0];
                head[1] = msgByte[1];
                channel.send(head);

                String[] decode = MessageCodec.decode(bytes);

                final LPMessageInfo info = new LPMessageInfo(decode[0], decode[1]);

                if (handler != null) {
                    handler.post(new ReceiveTask(this, info));
                }
            } else {
                //主机ack回复消息
                bbuf = ByteBuffer.wrap(bytes);
                bbuf.order(ByteOrder.BIG_ENDIAN);
                bbuf.getShort();// 消息类别
                short ackNum = bbuf.getShort();// ack序列号
                long ackTime = bbuf.getLong();// ack时间戳
                // Built the same way as the mid in MessageCodec.decode, so it matches the tracked
                // send's key. For example, sequence 0x4000 and timestamp 0xff give "4000-ff".
                String mid = Integer.toHexString(ackNum) + "-" + Long.toHexString(ackTime);

                byte[] msgBytes = pendingSends.get(mid);
                if (msgBytes != null) {
                    pendingSends.remove(mid);
                    LPSendListener listener = listeners.get(mid);
                    if (listener != null) {
                        listener.onResult(true, mid);
                        listeners.remove(mid);
                    }
                }
            }
        }
    }

    public void connect() {
        // compareAndSet makes repeated connect calls do nothing until disconnect resets the flag.
        if (this.connected.compareAndSet(false, true)) {
            if (handler == null) {
                HandlerThread handlerThread = new HandlerThread("message");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            this.channel = new ViuDataChannel(context, this);
            Logger.log("MessageImpl", "ViuDataChannel connect..");
            this.channel.connect();
        }
    }

    public void disconnect() {
        Logger.log("MessageImpl", "disconnect");
        if (this.connected.compareAndSet(true, false)) {
            if (channel != null) {
                this.channel.disconnect();
                this.channel = null;
            }
            if (handler != null) {
                // Quitting the looper ends the handler thread, and tasks still queued on it are
                // not run.
                handler.getLooper().quit();
                handler = null;
            }
            synchronized (pendingQueue) {
                pendingQueue.clear();
            }
            pendingSends.clear();
            listeners.clear();
            this.messageHandler = null;
        }
    }

    @Override
    public void onConnected() {
        Logger.log("MessageImpl", "ViuDataChannel onConnected..");
        // Local copies keep the posted sends bound to this channel and handler even if disconnect
        // nulls the fields in the meantime.
        final Handler h = handler;
        final ViuDataChannel ch = channel;
        if (h == null || ch == null) {
            return;
        }
        synchronized (this.pendingQueue) {
            for (; ; ) {
                final byte[] data = pendingQueue.poll();
                if (data == null) {
                    break;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        ch.send(data);
                    }
                });
            }
        }
    }
}

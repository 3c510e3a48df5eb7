/*
 * Frames text as a 12-byte big-endian header (type 1, sequence, millisecond timestamp) followed by
 * the string's bytes in the default charset. It also splits such frames back into a mid and text.
 */
package com.cg.sdk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MessageCodec {
    public static short sequence = 0b11111111111111;

    public static synchronized byte[] encode(String message) {
        // sequence starts at 0x3FFF and is incremented before use, so values run from 16384 to
        // 32767. After 32767 it resets, the next frame uses 16384 again, and the value never goes
        // negative.
        sequence++;
        byte[] data = message.getBytes();
        // 消息类别2 + 消息序列号2 + 消息时间戳8
        byte[] bytes = new byte[data.length + 12];
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        buffer.order(ByteOrder.BIG_ENDIAN);

        // 添加消息类别 消息
        short msgtype = 0x1;
        buffer.putShort(msgtype);

        // 添加序列号
        buffer.putShort(sequence);

        // 添加时间戳
        long time = System.currentTimeMillis();
        buffer.putLong(time);

        // 添加数据
        buffer.put(data);

        if (sequence == 0b111111111111111) {
            sequence = 0b11111111111111;
        }

        return buffer.array();
    }

    public static String[] decode(byte[] bytes) {
        String[] result = new String[2];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.getShort();// 消息类别
        short num = buffer.getShort();// 序列号
        long time = buffer.getLong();// 时间戳
        String mid = Integer.toHexString(num) + "-" + Long.toHexString(time);
        result[0] = mid;
        // Requires at least 12 bytes; MessageChannel drops shorter frames before decoding.
        byte[] data = new byte[bytes.length - 12];
        buffer.get(data);

        result[1] = new String(data);
        return result;
    }
}

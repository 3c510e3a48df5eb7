/*
 * Checks MessageCodec's layout. The layout is a 12-byte header (short 1, short sequence, long
 * time) followed by the text. decode yields the id "hex sequence-hex time" plus the text. The
 * sequence rises by one per encode and wraps to 16384 after 32767.
 */
package com.cg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import org.junit.Test;

public class MessageCodecTest {
    @Test
    public void encodedMessageDecodesToItsSequenceTimeAndText() {
        byte[] bytes = MessageCodec.encode("pay:订单-42");
        ByteBuffer header = ByteBuffer.wrap(bytes);
        assertEquals(1, header.getShort());
        short sequence = header.getShort();
        long time = header.getLong();

        String[] decoded = MessageCodec.decode(bytes);
        // Example: sequence 20 and time 255 give the id "14-ff".
        assertEquals(Integer.toHexString(sequence) + "-" + Long.toHexString(time), decoded[0]);
        assertEquals("pay:订单-42", decoded[1]);
        // The next encode carries the next sequence number.
        assertEquals(sequence + 1, ByteBuffer.wrap(MessageCodec.encode("next")).getShort(2));
    }

    @Test
    public void sequenceWrapsBackTo16384AfterTheLargestShort() {
        // The static sequence is set directly so the next two encodes cross the largest short.
        MessageCodec.sequence = 32766;
        assertEquals(32767, ByteBuffer.wrap(MessageCodec.encode("a")).getShort(2));
        assertEquals(16384, ByteBuffer.wrap(MessageCodec.encode("b")).getShort(2));
    }

    @Test
    public void headerShorterThanTwelveBytesIsRefused() {
        // Eleven bytes is one short of the header, so reading it underflows; an empty array fails
        // the same way.
        assertThrows(BufferUnderflowException.class, () -> MessageCodec.decode(new byte[11]));
        assertThrows(BufferUnderflowException.class, () -> MessageCodec.decode(new byte[0]));
    }
}

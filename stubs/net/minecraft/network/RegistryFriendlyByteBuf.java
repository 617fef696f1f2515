// Stand-in for Minecraft's RegistryFriendlyByteBuf (stubs/): a byte buffer with length-prefixed UTF-8 strings.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[0];
    private int readerIndex;

    /** A string longer than maxLength characters fails to encode. */
    public RegistryFriendlyByteBuf writeUtf(String text, int maxLength) {
        // IllegalArgumentException here, where Minecraft throws EncoderException.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        // A 4-byte int length prefix, where Minecraft writes a VarInt.
        bytes = ByteBuffer.allocate(bytes.length + 4 + utf.length).put(bytes).putInt(utf.length).put(utf).array();
        return this;
    }

    /** A string longer than maxLength characters fails to decode. */
    public String readUtf(int maxLength) {
        int length = ByteBuffer.wrap(bytes, readerIndex, 4).getInt();
        String text = new String(bytes, readerIndex + 4, length, StandardCharsets.UTF_8);
        readerIndex += 4 + length;
        if (text.length() > maxLength) throw new IllegalStateException("The received string is " + text.length() + " characters long, max " + maxLength);
        return text;
    }
}

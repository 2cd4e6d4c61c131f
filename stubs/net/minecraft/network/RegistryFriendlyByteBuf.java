// Stand-in for Minecraft's RegistryFriendlyByteBuf: ints written in order and read back in order.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    /**
     * The size is fixed at 1024 bytes. Minecraft's buffer grows.
     */
    private final ByteBuffer bytes = ByteBuffer.allocate(1024);
    private int readerIndex;

    public void writeInt(int value) { bytes.putInt(value); }

    public int readInt() {
        int value = bytes.getInt(readerIndex);
        readerIndex += 4;
        return value;
    }
}

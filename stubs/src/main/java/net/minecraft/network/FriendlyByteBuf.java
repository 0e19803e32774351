// Stand-in for Minecraft's FriendlyByteBuf: only what the mod uses.
package net.minecraft.network;

import java.util.Arrays;
import java.util.UUID;

/** A growable byte buffer with separate write and read positions. */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void put(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
    }

    private byte get() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past end of buffer at " + readerIndex);
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) { put(value ? 1 : 0); return this; }

    public boolean readBoolean() { return get() != 0; }

    public FriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) put((int) (value >> shift));
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = value << 8 | (get() & 0xFF);
        return value;
    }

    /** Seven bits per byte, low bits first; the high bit marks that more bytes follow. */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    public int readVarInt() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = get();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeUUID(UUID uuid) { return writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits()); }

    public UUID readUUID() { return new UUID(readLong(), readLong()); }

    // The obfuscated names of writeUUID, writeVarInt, readUUID and readVarInt, which the mod's
    // Forge networking calls directly.
    public FriendlyByteBuf m_130077_(UUID uuid) { return writeUUID(uuid); }

    public FriendlyByteBuf m_130130_(int value) { return writeVarInt(value); }

    public UUID m_130259_() { return readUUID(); }

    public int m_130242_() { return readVarInt(); }
}

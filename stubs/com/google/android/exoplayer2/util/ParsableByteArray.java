// Stand-in for ExoPlayer's ParsableByteArray: reads big-endian unsigned fields from a byte array.
package com.google.android.exoplayer2.util;

public final class ParsableByteArray {

    private byte[] data;
    private int position;

    /** Points the reader at the first byte of data (limit: bytes of data that hold the input). */
    public void reset(byte[] data, int limit) {
        // The limit is ignored here, while the SDK keeps it as the end of the data.
        this.data = data;
        position = 0;
    }

    /** Skips bytes. */
    public void skipBytes(int bytes) {
        position += bytes;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public long readUnsignedInt() {
        return ((long) readUnsignedShort() << 16) | readUnsignedShort();
    }

    public void readBytes(byte[] out, int offset, int length) {
        System.arraycopy(data, position, out, offset, length);
        position += length;
    }
}

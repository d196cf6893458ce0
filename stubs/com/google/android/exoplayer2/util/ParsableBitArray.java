// Stand-in for ExoPlayer's ParsableBitArray: reads big-endian bit fields from a byte array.
package com.google.android.exoplayer2.util;

public final class ParsableBitArray {

    private byte[] data;
    private int bitPosition;

    /** Points the reader at the first bit of data (limit: bytes of data that hold the input). */
    public void reset(byte[] data, int limit) {
        // The limit is ignored here, while the SDK keeps it as the end of the data.
        this.data = data;
        bitPosition = 0;
    }

    /** Skips bits. */
    public void skipBits(int bits) {
        bitPosition += bits;
    }

    /** Reads up to 32 bits, most significant first; 32 bits fill the whole int. */
    public int readBits(int bits) {
        int value = 0;
        for (int i = 0; i < bits; i++, bitPosition++) {
            value = (value << 1) | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
        }
        return value;
    }
}

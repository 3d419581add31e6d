package com.sf.isort.support.utils;

public class ByteUtils {
    /**
     * Reads length bytes from start as an unsigned number; reading past the end throws.
     */
    public static int readInt(byte[] data, int start, int length, boolean littleEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            // For bytes 01 2C, big endian gives 0x012C = 300 and little endian gives 0x2C01 =
            // 11265.
            int index = littleEndian ? start + length - 1 - i : start + i;
            // Lengths above 4 shift bytes out of the int. At length 4, a high first byte makes the
            // value negative.
            value = (value << 8) | (data[index] & 0xFF);
        }
        return value;
    }

    public static void fill(byte[] dest, int destIndex, byte[] src, int srcIndex, int length) {
        System.arraycopy(src, srcIndex, dest, destIndex, length);
    }

    /**
     * Writes the low length bytes of value.
     */
    public static void fill(byte[] dest, int destIndex, long value, int length, boolean littleEndian) {
        for (int i = 0; i < length; i++) {
            int shift = 8 * (littleEndian ? i : length - 1 - i);
            // Bits above length bytes are dropped, so 300 written with length 1 stores 2C.
            dest[destIndex + i] = (byte) (value >> shift);
        }
    }
}

/*
 * Formats numbers and byte arrays as upper-case hex text; BoxServerTest compares replies through
 * it.
 */
package com.sf.isort.support.utils;

public class HexUtils {
    public static String toHexString(int value) {
        return String.format("%02X", value);
    }

    /**
     * 字节转十六进制, 以空格分隔, 如 "BB 88 00 01"
     */
    public static String bytesToHexString(byte[] data) {
        StringBuffer textBuffer = new StringBuffer();
        for (byte b : data) {
            if (textBuffer.length() > 0) {
                textBuffer.append(' ');
            }
            // Masking turns a negative byte such as -69 into 187, which prints as BB; without the
            // mask %02X would print FFFFFFBB.
            textBuffer.append(toHexString(b & 0xFF));
        }
        return textBuffer.toString();
    }
}

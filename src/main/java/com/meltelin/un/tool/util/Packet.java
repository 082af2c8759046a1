package com.meltelin.un.tool.util;

/**
 * Little-endian conversions between ints and the byte payloads of camera messages.
 */
public class Packet {

    /**
     * The int in the first four bytes; 0 when fewer than four bytes are given.
     */
    public static int byteArrayToInt_Little(byte[] bytes) {
        return byteArrayToInt_Little(bytes, 0);
    }

    /**
     * The int in the four bytes from offset; 0 when they are not all there.
     */
    public static int byteArrayToInt_Little(byte[] bytes, int offset) {
        if (bytes == null || offset < 0 || bytes.length < offset + 4) {
            return 0;
        }
        return (bytes[offset] & 0xFF)
                | (bytes[offset + 1] & 0xFF) << 8
                | (bytes[offset + 2] & 0xFF) << 16
                | (bytes[offset + 3] & 0xFF) << 24;
    }

    public static byte[] intToByteArray_Little(int value) {
        byte[] bytes = new byte[4];
        putInt_Little(bytes, 0, value);
        return bytes;
    }

    public static void putInt_Little(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value >> 24);
    }
}

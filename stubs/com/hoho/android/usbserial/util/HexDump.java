// Stand-in for the usb-serial-for-android library (not served by any registry): only the members this app calls.
package com.hoho.android.usbserial.util;

/** Upper-case hexadecimal text of bytes, two digits per byte, no separators. */
public class HexDump {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte b) {
        return new String(new char[]{DIGITS[(b >> 4) & 0x0f], DIGITS[b & 0x0f]});
    }

    public static String toHexString(byte[] array) {
        return toHexString(array, 0, array.length);
    }

    public static String toHexString(byte[] array, int offset, int length) {
        char[] buf = new char[length * 2];
        int j = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = array[i];
            buf[j++] = DIGITS[(b >> 4) & 0x0f];
            buf[j++] = DIGITS[b & 0x0f];
        }
        return new String(buf);
    }
}

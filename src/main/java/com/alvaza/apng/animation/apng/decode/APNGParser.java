package com.alvaza.apng.animation.apng.decode;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Tells animated PNG files (APNG) from still ones by their chunks: an APNG is a PNG with an
 * animation control chunk (acTL) before its first image data chunk (IDAT).
 */
public final class APNGParser {
    private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
    private static final int ACTL = 0x6163544C;
    private static final int IDAT = 0x49444154;
    private static final int IEND = 0x49454E44;

    private APNGParser() {
    }

    /** True when the file at path is a PNG with animation control; false for anything else or an unreadable file. */
    public static boolean isAPNG(String path) {
        if (path == null) {
            return false;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            if (in.readLong() != PNG_SIGNATURE) {
                return false;
            }
            while (true) {
                int length = in.readInt();
                int type = in.readInt();
                if (type == ACTL) {
                    return true;
                }
                if (type == IDAT || type == IEND || length < 0) {
                    return false;
                }
                // chunk data and its CRC
                long skip = (length & 0xFFFFFFFFL) + 4;
                while (skip > 0) {
                    long n = in.skip(skip);
                    if (n <= 0) {
                        return false;
                    }
                    skip -= n;
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}

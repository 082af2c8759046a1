/*
 * Provides static hashing helpers for request signing. sha256Hex digests the bytes and turns the
 * digest into lower-case hex through encodeHex. hmac256 takes its key as raw bytes and returns raw
 * bytes, so one result can be passed as the key of the next call.
 */
package com.pelvovik.mvp.model;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing for the TC3-HMAC-SHA256 request signature: SHA-256 in lower-case hex, HMAC-SHA256,
 * hex encoding.
 */
public class Sign {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String sha256Hex(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return new String(encodeHex(md.digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static byte[] hmac256(byte[] key, String msg) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            // The message is encoded as UTF-8 before it is authenticated.
            return mac.doFinal(msg.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }

    public static char[] encodeHex(byte[] data) {
        // Each byte becomes two hex characters.
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            // The high nibble is written first, so byte 0xAB gives "ab". Masking before the
            // unsigned shift drops the sign bits of negative bytes.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        return out;
    }
}

/*
 * Hashes a string with MD5 over its UTF-8 bytes and writes each digest byte as two hex digits,
 * giving 32 characters.
 */
package com.zenratra.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class EncryptUtils {
    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String encryptMD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text also ends up here, since its NullPointerException is wrapped like a
            // digest failure.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Each of the digest's 16 bytes is formatted as two hex digits, so the result is always 32
 * characters; the input's bytes come from the platform default charset.
 */
package com.obrorio.android.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// MD5 of a string as lower-case hex
public final class Hashing {

    public static String hash(String value) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes())) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}

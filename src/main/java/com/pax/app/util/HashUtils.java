package com.pax.app.util;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Provides a common facility for hashing values.
 */
public class HashUtils {

    /**
     * Calculates the MD5 of the supplied input and returns the first 15 bytes
     * of the digest as lowercase hex.
     * @param value The String to hash.
     * @return The hashed String.
     * @throws NoSuchAlgorithmException MD5 not found on the system.
     * @throws UnsupportedEncodingException Declared for callers.
     */
    @NonNull
    public static String md5(@NonNull String value) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("MD5");

        // Always encoded as UTF-8, so the same text gives the same hash on every device.
        md.update(value.getBytes(StandardCharsets.UTF_8));
        byte[] bytes = md.digest();

        // Only 15 of the 16 digest bytes are used. Each byte becomes two hex digits, with negative
        // bytes written as their unsigned value (-1 gives "ff"), so the result is always 30
        // characters long.
        return String.format("%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x",
                bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5], bytes[6], bytes[7], bytes[8], bytes[9],
                bytes[10], bytes[11], bytes[12], bytes[13], bytes[14]);
    }

}

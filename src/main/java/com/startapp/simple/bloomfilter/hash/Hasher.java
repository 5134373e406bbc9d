/*
 * Turns a text into the lowercase hex of its digest: the UTF-8 bytes go through the named
 * MessageDigest, and each byte becomes two hex digits, so 0x0a gives "0a".
 */
package com.startapp.simple.bloomfilter.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex digest of a text with one MessageDigest algorithm. */
public class Hasher {

    private final String algorithm;

    public Hasher(String algorithm) {
        this.algorithm = algorithm;
    }

    public String hash(String data) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        // A new digest instance is taken on every call, so an unknown algorithm name fails here,
        // as NoSuchAlgorithmException.
        for (byte b : MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

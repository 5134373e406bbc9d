package com.trilead.ssh2.crypto;

/** Stand-in for trilead-ssh2's Base64 encoder. */
public class Base64 {

    public static char[] encode(byte[] content) {
        return java.util.Base64.getEncoder().encodeToString(content).toCharArray();
    }
}

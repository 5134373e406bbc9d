/*
 * Names two bloom versions, each with a fixed int code: V1 is 1, V2 is 2.
 */
package com.startapp.simple.bloomfilter.version;

public enum BloomVersion {
    V1(1),
    V2(2);

    private final int code;

    BloomVersion(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

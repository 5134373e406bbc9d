package com.startapp.simple.bloomfilter.algo;

/** A bit set kept in an array of longs, 64 bits a word. */
public class OpenBitSet {

    private final long[] bits;

    public OpenBitSet(long numBits) {
        bits = new long[(int) ((numBits + 63) >>> 6)];
    }

    public void set(long index) {
        bits[(int) (index >>> 6)] |= 1L << index;
    }

    public long[] getBits() {
        return bits;
    }
}

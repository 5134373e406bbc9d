package com.startapp.simple.bloomfilter.serialization;

import com.startapp.simple.bloomfilter.algo.OpenBitSet;

import java.nio.ByteBuffer;
import java.util.Base64;

/** Text form of a bit set: its words, big-endian, in Base64. */
public class BitSetSerializer {

    public static String serialize(OpenBitSet bitSet) {
        long[] words = bitSet.getBits();
        ByteBuffer buffer = ByteBuffer.allocate(words.length * 8);
        buffer.asLongBuffer().put(words);
        return Base64.getEncoder().encodeToString(buffer.array());
    }
}

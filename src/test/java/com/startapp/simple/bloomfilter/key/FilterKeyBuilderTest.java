/*
 * Checks that FilterKeyBuilder turns a version, a bit set and a partition into a key string. The
 * same inputs must give the same key and a one-bit change must give another. When no hasher is
 * registered for the version, or the hasher's digest name is unknown, buildKey must return null
 * rather than throw.
 */
package com.startapp.simple.bloomfilter.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.startapp.simple.bloomfilter.algo.OpenBitSet;
import com.startapp.simple.bloomfilter.hash.Hasher;
import com.startapp.simple.bloomfilter.serialization.BitSetSerializer;
import com.startapp.simple.bloomfilter.version.BloomVersion;
import com.startapp.simple.bloomfilter.version.HasherRegistry;

import org.junit.Test;

public class FilterKeyBuilderTest {

    private final FilterKeyBuilder builder = new FilterKeyBuilder(new BitSetSerializer(),
        new HasherRegistry().register(BloomVersion.V1, new Hasher("SHA-256")));

    private static OpenBitSet bits(long... indexes) {
        OpenBitSet bits = new OpenBitSet(128);
        for (long index : indexes) {
            bits.set(index);
        }
        return bits;
    }

    @Test
    public void keyIsPartitionVersionAndHashOfTheBits() {
        String key = builder.buildKey(BloomVersion.V1, bits(3, 70), -3);
        // matches needs the whole key to fit, so partition -3 keeps its minus sign at the front:
        // "-3", then "1", then 64 lowercase hex digits, which is the hex length of a 32-byte
        // SHA-256 digest.
        assertTrue(key, key.matches("-3-1-[0-9a-f]{64}"));
        assertEquals(key, builder.buildKey(BloomVersion.V1, bits(3, 70), -3));
        assertNotEquals(key, builder.buildKey(BloomVersion.V1, bits(3, 71), -3));
    }

    @Test
    public void keyIsNullWhenAStepFails() {
        // Only V1 has a hasher in this builder's registry, so V2 takes the missing-hasher path.
        assertNull(builder.buildKey(BloomVersion.V2, bits(3), 42));
        assertNull(new FilterKeyBuilder(new BitSetSerializer(), new HasherRegistry()
            .register(BloomVersion.V1, new Hasher("NO-SUCH-DIGEST"))).buildKey(BloomVersion.V1, bits(3), 42));
    }
}

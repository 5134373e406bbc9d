/*
 * Maps bloom versions to hashers; register returns the registry so calls chain, and registering a
 * version again replaces its earlier hasher.
 */
package com.startapp.simple.bloomfilter.version;

import com.startapp.simple.bloomfilter.hash.Hasher;

import java.util.EnumMap;
import java.util.Map;

/** Hands each bloom version the hasher registered for it. */
public class HasherRegistry {

    private final Map<BloomVersion, Hasher> hashers = new EnumMap<>(BloomVersion.class);

    public HasherRegistry register(BloomVersion version, Hasher hasher) {
        hashers.put(version, hasher);
        return this;
    }

    public Hasher getHasher(BloomVersion version) {
        Hasher hasher = hashers.get(version);
        // An unregistered version throws rather than returning null.
        if (hasher == null) {
            throw new IllegalArgumentException("No hasher for " + version);
        }
        return hasher;
    }
}

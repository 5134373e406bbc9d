package com.startapp.simple.bloomfilter.key;

import com.startapp.simple.bloomfilter.algo.OpenBitSet;
import com.startapp.simple.bloomfilter.hash.Hasher;
import com.startapp.simple.bloomfilter.serialization.BitSetSerializer;
import com.startapp.simple.bloomfilter.version.BloomVersion;
import com.startapp.simple.bloomfilter.version.HasherRegistry;

/**
 * Used to generate bloom keys for a filter.
 */
public final class FilterKeyBuilder {

    private final  HasherRegistry hasherRegistry;

    private final  BitSetSerializer serializer;

    public FilterKeyBuilder(BitSetSerializer bitSetSerializer, HasherRegistry hasherRegistry) {
        this.hasherRegistry = hasherRegistry;
        this.serializer = bitSetSerializer;
    }

    /**
     * Builds a key of the form {@code <partitionId>-<version>-<hash of the serialized data>}.
     *
     * @param version the version whose hasher is used
     * @param data the bit set to serialize and hash
     * @param partitionId the partition Id of the data
     * @return the generated bloom key, or null if it could not be built
     */
    public final String buildKey(BloomVersion version,  OpenBitSet data, long partitionId) {
        String key = null;
        // Any Exception from serializing, looking up the hasher or hashing is swallowed here, so
        // the method returns null instead of throwing; callers must check for null.
        try {
            String serializedData = BitSetSerializer.serialize(data);
            Hasher hasher = hasherRegistry.getHasher(version);
            // Parts are joined with "-", so partition 42 gives a key starting "42-", while a
            // negative partition keeps its own minus sign, giving "-3-".
            key = partitionId + "-" + version.getCode() + "-"
                    + hasher.hash(serializedData);
        } catch (Exception e) { }

        return key;
    }
}

/*
 * Turns a Java string array into FlatBuffers string offsets in the given builder, ready for a
 * vector-creating call on that same builder.
 */
package org.galsatia.buffer;

import com.google.flatbuffers.FlatBufferBuilder;

public final class StringVectors {

    // One string reference per element, written into the builder; null for no array.
    public static int[] createRefs(FlatBufferBuilder builder, String[] strings) {
        if (strings == null) {
            return null;
        }
        int[] refs = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            // A null element becomes an empty string, so the offset array always matches the input
            // length.
            refs[i] = builder.createString(strings[i] == null ? "" : strings[i]);
        }
        return refs;
    }
}

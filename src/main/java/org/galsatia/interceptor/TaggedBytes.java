/*
 * Immutable pair of a one-byte tag and the byte array reference it was given.
 */
package org.galsatia.interceptor;

public class TaggedBytes {
    public final byte tag;
    public final byte[] bytes;

    public TaggedBytes(byte tag, byte[] bytes) {
        this.tag = tag;
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        return "";
    }
}

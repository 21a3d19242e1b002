/*
 * Thin wrappers used to build odin.db records. A null string becomes offset 0, a boolean becomes
 * byte 1 or 0, and toByteArray returns the builder's data as a sized byte array.
 */
package app.database.util;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * FlatBuffers helpers of the odin.db records.
 */
public final class RecordHelper {

    public static int createString(FlatBufferBuilder builder, String s) {
        return app.device.util.ProbeHelper.createStringRef(builder, s);
    }

    public static byte[] toByteArray(FlatBufferBuilder builder) {
        return builder.sizedByteArray();
    }

    public static byte toByte(boolean value) {
        return app.device.util.ProbeHelper.toFlag(value);
    }
}

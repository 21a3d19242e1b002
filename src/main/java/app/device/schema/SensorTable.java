/*
 * Writes one sensor table from three string offsets and two ints. The returned offsets can be
 * gathered with DeviceInfoTable.createSensorsVector.
 */
package app.device.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Sensor table of the device record: 0 type, 1 name, 2 string type, 3 version, 4 vendor.
 */
public final class SensorTable {

    public static int create(FlatBufferBuilder builder, int type, int name, int stringType, int version, int vendor) {
        builder.startTable(5);
        builder.addOffset(4, vendor, 0);
        builder.addInt(3, version, 0);
        builder.addOffset(2, stringType, 0);
        builder.addOffset(1, name, 0);
        builder.addInt(0, type, 0);
        return builder.endTable();
    }
}

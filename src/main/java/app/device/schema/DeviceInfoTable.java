/*
 * Writes the device record's root table from offsets the caller has already built, such as
 * strings, vectors and the camera, OS, display and GL tables. Those vectors and sub-tables must be
 * finished before create, because FlatBuffers cannot start a vector or string while a table is
 * open. Any field equal to 0 is skipped and reads back as its default.
 */
package app.device.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Root table of the device record, 29 slots in the order of create's arguments: app info, OS,
 * brand, model, the root/build.prop/test-keys/qemu flags, sensors, camera, network, hardware,
 * display, orientation sensor, GL, installed apps, SDK version, manufacturer, signature hash.
 */
public final class DeviceInfoTable {

    /**
     * Each vector helper writes an array of offsets through Vectors.offsets and keeps the array
     * order, for example string offsets from ProbeHelper.createStringRefs.
     */
    public static int createAppInfoVector(FlatBufferBuilder builder, int[] data) {
        return Vectors.offsets(builder, data);
    }

    public static int createInstalledAppsVector(FlatBufferBuilder builder, int[] data) {
        return Vectors.offsets(builder, data);
    }

    public static int createSensorsVector(FlatBufferBuilder builder, int[] data) {
        return Vectors.offsets(builder, data);
    }

    public static int create(FlatBufferBuilder builder,
            int id, int appInfo, int os, int unused3, int unused4, int unused5,
            int brand, int model, int unused8, int unused9, int unused10, int unused11,
            int unused12, int unused13, byte rooted, byte buildProp, byte testKeys, byte qemu,
            int sensors, int camera, int network, int hardware, int display, byte orientationSensor,
            int gl, int installedApps, int sdkVersion, int manufacturer, int signature) {
        // The 4-byte fields in slots 0 to 13 and 18 to 28 go in first, and the five flag bytes in
        // slots 14 to 17 and 23 come last. Slot 20, network, is written as a plain int rather than
        // an offset.
        builder.startTable(29);
        builder.addInt(0, id, 0);
        builder.addOffset(1, appInfo, 0);
        builder.addOffset(2, os, 0);
        builder.addInt(3, unused3, 0);
        builder.addInt(4, unused4, 0);
        builder.addInt(5, unused5, 0);
        builder.addOffset(6, brand, 0);
        builder.addOffset(7, model, 0);
        builder.addInt(8, unused8, 0);
        builder.addInt(9, unused9, 0);
        builder.addInt(10, unused10, 0);
        builder.addInt(11, unused11, 0);
        builder.addInt(12, unused12, 0);
        builder.addInt(13, unused13, 0);
        builder.addOffset(18, sensors, 0);
        builder.addOffset(19, camera, 0);
        builder.addInt(20, network, 0);
        builder.addOffset(21, hardware, 0);
        builder.addOffset(22, display, 0);
        builder.addOffset(24, gl, 0);
        builder.addOffset(25, installedApps, 0);
        builder.addOffset(26, sdkVersion, 0);
        builder.addOffset(27, manufacturer, 0);
        builder.addOffset(28, signature, 0);
        builder.addByte(14, rooted, 0);
        builder.addByte(15, buildProp, 0);
        builder.addByte(16, testKeys, 0);
        builder.addByte(17, qemu, 0);
        builder.addByte(23, orientationSensor, 0);
        return builder.endTable();
    }
}

/*
 * Lists every sensor that SensorManager reports and writes one SensorTable per sensor (type, name,
 * string type, version, vendor). It then wraps them in the sensors vector defined on
 * DeviceInfoTable. Returns 0 when there is no sensor service or no sensor. Stat type is 13, the
 * duration configs and key prefix are null, and the data source is OdinConfigs.enableSync.
 */
package app.device.probe;

import telemetry.core.collector.BaseCollector;
import app.device.schema.DeviceInfoTable;
import app.device.schema.SensorTable;
import app.sync.task.BaseTask;
import app.device.util.ProbeHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

import org.elrotec.OdinConfigs;
import org.elrotec.OdinConfigs.BooleanConfig;
import org.elrotec.OdinConfigs.DurationConfig;

import proto.buffer.core.ProtoMessage;

/**
 * Sensor 采集器
 */
@SuppressLint("LongLogTag")
public class SensorProbe extends BaseTask {

     SensorProbe(Context context, BaseCollector collector) {
        super(context, collector);
    }

    @Override
    protected int collect(ProtoMessage message) {

        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (null == sensorManager) {
            return 0;
        }

        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        int size = sensorList.size();
        // An empty sensor list returns 0 rather than writing an empty vector.
        if (size == 0) {
            return 0;
        }

        // There is one offset slot per sensor, so the vector keeps SensorManager's list order.
        int[] libRefArray = new int[size];
        for (int i = 0; i < size; ++i) {
            final Sensor sensor = sensorList.get(i);

            int sensorType = sensor.getType();
            String sensorName = sensor.getName();
            String sensorStringType = null;
            // getStringType is called only when the helper flag allows it. Otherwise null goes to
            // createStringRef, and that helper's handling of null decides the field.
            if (ProbeHelper.supportsSensorStringType) {
                sensorStringType = sensor.getStringType();
            }
            int sensorVersion = sensor.getVersion();
            String sensorVendor = sensor.getVendor();

            int sensorNameStr = ProbeHelper.createStringRef(message, sensorName);
            int sensorStringTypeStr = ProbeHelper.createStringRef(message, sensorStringType);
            int sensorVendorStr = ProbeHelper.createStringRef(message, sensorVendor);
            // The three strings are created before SensorTable.create, so their offsets exist when
            // the table is built.
            libRefArray[i] = SensorTable.create(message, sensorType, sensorNameStr, sensorStringTypeStr, sensorVersion, sensorVendorStr);
        }

        return DeviceInfoTable.createSensorsVector(message, libRefArray);
    }

    @Override
    protected int getStatType() {
        return 13;
    }

    @Override
    protected DurationConfig getPrimaryConfig() {
        return null;
    }

    @Override
    protected String getKeyPrefix() {
        return null;
    }

    @Override
    protected DurationConfig getSecondaryConfig() {
        return null;
    }

    @Override
    public BooleanConfig getDataSource() {
        return OdinConfigs.enableSync;
    }
}

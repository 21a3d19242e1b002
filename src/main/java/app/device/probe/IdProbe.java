/*
 * Wraps the hardware identifier from SystemInfo.getHardwareId in a HardwareTable and returns its
 * offset. Stat type is 23, and the duration configs and key prefix are null.
 */
package app.device.probe;

import telemetry.core.collector.BaseCollector;
import app.device.schema.HardwareTable;
import app.sync.task.BaseTask;

import android.annotation.SuppressLint;
import android.content.Context;

import org.elrotec.OdinConfigs.DurationConfig;
import org.zenvenix.facade.device.SystemInfo;

import proto.buffer.core.ProtoMessage;

/**
 * 硬件标识 采集器
 */
@SuppressLint("LongLogTag")
public class IdProbe extends BaseTask {


    IdProbe(Context context, BaseCollector collector) {
        super(context, collector);
    }

    @Override
    public int collect(ProtoMessage message) {
        // Calls message.createString directly rather than ProbeHelper.createStringRef, so the
        // value skips whatever handling that helper applies.
        return HardwareTable.create(message,message.createString(SystemInfo.getHardwareId(getContext())));
    }

    @Override
    protected int getStatType() {
        return 23;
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
}

/*
 * Base of the device-record probes. run gates a subclass's collect behind an optional on/off
 * switch and a per-probe interval stored in LocalStore under the prefix plus "_t". Subclasses
 * supply the prefix, two duration configs whose larger value is the interval, and the collect
 * step. The time is saved only when collect returns a nonzero reference, so a probe that yields
 * nothing is tried again on the next run.
 */
package app.sync.task;

import android.content.Context;

import org.elrotec.OdinConfigs.BooleanConfig;
import org.elrotec.OdinConfigs.DurationConfig;

import app.device.store.LocalStore;
import proto.buffer.core.ProtoMessage;
import telemetry.core.collector.BaseCollector;

/**
 * One probe of the device record. run writes the probe's part into the message and returns its
 * reference, or 0 when the probe is switched off or ran less than its interval ago.
 */
public abstract class BaseTask {
    private final Context context;

    public BaseTask(Context context, BaseCollector collector) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int run(ProtoMessage message) {
        BooleanConfig source = getDataSource();
        if (source != null && !source.getValue()) {
            return 0;
        }
        // A null prefix turns off both the interval check and the saving of the time.
        String key = getKeyPrefix() == null ? null : getKeyPrefix() + "_t";
        long now = System.currentTimeMillis();
        if (key != null && getPrimaryConfig() != null) {
            long last = LocalStore.getLong(context, key);
            // Both configs are read here, so the secondary one must be set whenever the primary
            // one is. With configs of 6 and 24 hours, the wait is 24 hours.
            long interval = Math.max(getPrimaryConfig().getMillis(), getSecondaryConfig().getMillis());
            // A last time of 0 means the probe never ran. A last time later than now also lets the
            // probe run. With last 1000, now 5000 and an interval of 10000, 4000 < 10000, so the
            // probe is skipped.
            if (last > 0 && now >= last && now - last < interval) {
                return 0;
            }
        }
        int ref = collect(message);
        if (key != null && ref != 0) {
            LocalStore.putLong(context, key, now);
        }
        return ref;
    }

    protected abstract int collect(ProtoMessage message);

    protected abstract int getStatType();

    protected abstract DurationConfig getPrimaryConfig();

    protected abstract DurationConfig getSecondaryConfig();

    protected abstract String getKeyPrefix();

    public BooleanConfig getDataSource() {
        return null;
    }
}

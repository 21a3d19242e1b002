/*
 * Copies two graphics strings from LocalStore, under keys "g_v_d" and "g_r_d", into a GlTable. It
 * queries no GPU itself, so the result is whatever other code stored earlier. Stat type is 25, and
 * the duration configs and key prefix are null.
 */
package app.device.probe;

import telemetry.core.collector.BaseCollector;
import app.device.schema.GlTable;
import app.device.store.LocalStore;
import app.sync.task.BaseTask;
import app.device.util.ProbeHelper;

import android.content.Context;

import org.elrotec.OdinConfigs.DurationConfig;

import proto.buffer.core.ProtoMessage;

public class GlProbe extends BaseTask {

    public GlProbe(Context context, BaseCollector collector) {
        super(context, collector);
    }

    @Override
    protected int collect(ProtoMessage message) {
        String allString = LocalStore.getString(getContext(), "g_v_d");
        String renderInfo = LocalStore.getString(getContext(), "g_r_d");

        int renderInfoStr = ProbeHelper.createStringRef(message, renderInfo);
        int allComponentStr = ProbeHelper.createStringRef(message, allString);

        // The render info goes first, which is the reverse of the order the two strings were read.
        return GlTable.create(message, renderInfoStr, allComponentStr);
    }

    @Override
    protected int getStatType() {
        return 25;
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

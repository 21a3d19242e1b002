/*
 * Writes an OsTable holding the OS name, release string, API level, kernel version and the list of
 * supported ABIs. Stat type is 21, and the duration configs and key prefix are null.
 */
package app.device.probe;

import telemetry.core.collector.BaseCollector;
import app.device.schema.OsTable;
import app.sync.task.BaseTask;
import app.device.util.ProbeHelper;

import android.content.Context;
import android.os.Build;

import org.elrotec.OdinConfigs.DurationConfig;
import org.zenvenix.facade.device.SystemInfo;
import org.galsatia.buffer.StringVectors;

import proto.buffer.core.ProtoMessage;

public class OsProbe extends BaseTask {

     OsProbe(Context context, BaseCollector collector) {
        super(context, collector);
    }


    @Override
    public int collect(ProtoMessage message) {
        // os name
        String osNameStr = SystemInfo.getOsName();
        String osVersionStr = Build.VERSION.RELEASE;
        short osApiLevel = (short)Build.VERSION.SDK_INT;
        String osKernelStr = ProbeHelper.getKernelVersion();

        String[] supportedABI;
        // SUPPORTED_ABIS exists from Lollipop on. Older devices instead give the primary and
        // secondary ABI fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportedABI = Build.SUPPORTED_ABIS;
        } else {
            supportedABI = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        int[] abi = StringVectors.createRefs(message, supportedABI);
        int abiRef = 0;
        // If the string refs cannot be built, abiRef stays 0 and the ABI argument is 0.
        if (abi != null) {
            abiRef = OsTable.createAbiVector(message, abi);
        }
        // Java evaluates these createString arguments left to right before OsTable.create runs, so
        // every string is already in the message when the table is built.
        return OsTable.create(message,
                            message.createString(osNameStr),
                            message.createString(osVersionStr),
                            osApiLevel,
                            message.createString(osKernelStr),
                            abiRef);
    }

    @Override
    protected int getStatType() {
        return 21;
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

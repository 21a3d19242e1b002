/*
 * Records the default display's refresh rate, plus its pixel width, pixel height and density in
 * dpi, as a DisplayTable. Returns 0 when no WindowManager is available. Stat type is 26, and the
 * duration configs and key prefix are null.
 */
package app.device.probe;

import telemetry.core.collector.BaseCollector;
import app.device.schema.DisplayTable;
import app.sync.task.BaseTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.elrotec.OdinConfigs.DurationConfig;

import proto.buffer.core.ProtoMessage;

/**
 * Display 采集器
 */
@SuppressLint("LongLogTag")
public class DisplayProbe extends BaseTask {


     DisplayProbe(Context context, BaseCollector collector) {
        super(context, collector);
    }

    @Override
    public int collect(ProtoMessage message) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        float refreshRate = display.getRefreshRate();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // The order is width, height, densityDpi, for example {1080, 2340, 440}. Each value is
        // narrowed to short, so anything above 32767 would wrap.
        short[] nativeArray = {(short) metrics.widthPixels, (short) metrics.heightPixels, (short) metrics.densityDpi};
        int dimRef = DisplayTable.createDimensionsVector(message, nativeArray);
        return DisplayTable.create(message, refreshRate, dimRef);
    }

    @Override
    protected int getStatType() {
        return 26;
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

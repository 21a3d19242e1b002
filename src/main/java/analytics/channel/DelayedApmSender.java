package analytics.channel;

import analytics.core.AnalyticsCore;
import analytics.parcel.SdkConfigParcel;
import analytics.upload.ApmUploadConfig;
import analytics.upload.UploadCheckTask;
import analytics.upload.UploadConfig;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import org.zenlatec.analytics.FeatureSwitch;

/**
 * Debounces APM upload checks: calls to sendDelayed within 5 s collapse into one check, run on
 * this instance's own "up_ch" thread.
 */
public class DelayedApmSender extends SdkChannel {

    private Handler handler;

    private DelayedApmSender(){
        HandlerThread handlerThread = new HandlerThread("up_ch");
        handlerThread.start();
        initHandler(handlerThread.getLooper());
    }

    public static DelayedApmSender create() {
        return new DelayedApmSender();
    }

    private UploadConfig newUploadConfig() {
        return new ApmUploadConfig();
    }

    private void initHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Checked when the message is delivered, not when it is queued. If uploads are
                // disabled at that moment, the check is dropped.
                if (AnalyticsCore.getInstance().isUploadEnabled()) {
                    switch (msg.what) {
                        case 7:
                            UploadCheckTask task = new UploadCheckTask();
                            // The Bundle built in sendDelayed is passed through unchanged.
                            task.process(msg.getData(), DelayedApmSender.this);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    public final void sendDelayed(int sdkFailureCount) {
        if(!FeatureSwitch.ENABLE_ALEX.isEnabled()) {
            return;
        }
        // Cancels any pending check, so only the latest failure count is used and the 5 s wait
        // restarts.
        handler.removeMessages(7);
        SdkConfigParcel parcel = SdkConfigParcel.of(newUploadConfig());
        Bundle bundle = new Bundle();
        bundle.putParcelable("b_k_s_d", parcel);
        bundle.putInt("b_k_s_f_s", sdkFailureCount);
        Message message = handler.obtainMessage();
        message.what = 7;
        message.setData(bundle);
        handler.sendMessageDelayed(message, 5000);
    }

    @Override
    public int getChannelId() {
        return 3;
    }

    @Override
    public String getStorageKey() {
        // This channel keeps no stored logs and has no name, so both getters return null.
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }
}

/*
 * Reads an upload config and a failure count from a bundle. When the config allows it now for the
 * channel's id, it posts an "apm" trigger to the core's APM channel.
 */
package analytics.upload;

import android.os.Bundle;

import analytics.channel.SdkChannel;
import analytics.core.AnalyticsCore;
import analytics.parcel.SdkConfigParcel;

/**
 * Runs a debounced upload check: when the config in the bundle allows it, the APM channel sends
 * what it holds.
 */
public class UploadCheckTask {
    public void process(Bundle bundle, SdkChannel channel) {
        // The class loader must be set before getParcelable, or the bundle cannot rebuild the
        // config class while unparcelling.
        bundle.setClassLoader(SdkConfigParcel.class.getClassLoader());
        SdkConfigParcel config = bundle.getParcelable("b_k_s_d");
        int failures = bundle.getInt("b_k_s_f_s");
        // A bundle without the config does nothing, and a missing count is read as 0. For example,
        // an ApmUploadConfig with a count of 2 passes and posts the trigger.
        if (config != null && config.isAllowed(System.currentTimeMillis(), failures, channel.getChannelId())) {
            AnalyticsCore.getInstance().getApmChannel().scheduleTriggerMessage("apm", 0);
        }
    }
}

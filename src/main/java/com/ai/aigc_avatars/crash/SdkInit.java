/*
 * Sets up two more crash reporters: it adds the region to Bugly's user data under "xCid" and
 * starts CrashReporter with a strategy carrying channel, version and debug flag.
 */
package com.ai.aigc_avatars.crash;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import org.zenvenix.facade.Sdk;

import report.sdk.core.CrashReporter;
import report.sdk.core.ReportStrategy;

public class SdkInit {

    public static void initSdks(Application app) {
        ReportStrategy reportStrategy = new ReportStrategy();
        // The channel is prefixed with "bg", so channel "015" is reported as "bg015".
        reportStrategy.setAppChannel("bg" + Sdk.getChannelId());
        reportStrategy.setAppVersion(Sdk.getVersionName());
        reportStrategy.setDebug(Sdk.isDebuggable());
        CrashReport.putUserData(app, "xCid", Sdk.getRegion());
        // The strategy is fully filled in before init receives it.
        CrashReporter.init(app, "YOUR_APP_ID", false, reportStrategy);
    }

}

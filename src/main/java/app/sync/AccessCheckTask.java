/*
 * Runs the throttled access check. getKey picks the identity to use, and start posts an
 * AccessCheckRequest while AuthFlagParser collects the answer. The callback reports the outcome
 * through ReportLogger. Only a successful answer records the run time and may start the OAID
 * request in the background. Every path out of start, including both asynchronous callbacks, sets
 * inProgress back to false so the task is not left busy.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import kotlin.jvm.internal.Intrinsics;

import org.dorravio.client.TokenInfo;
import org.dorravio.client.base.CloudCore;
import org.dorravio.task.base.ThrottledTask;
import org.dorravio.task.base.ThrottledTask.Request;
import org.zenvenix.facade.config.Settings;
import org.zenvenix.facade.util.DeviceSetup;
import org.galsatia.RequestExecutor;
import org.galsatia.Result;
import org.galsatia.ResultCallback;

/**
 * Throttled under the "aclst" preference. The default interval of 600000 ms is 10 minutes, and the
 * "asit" preference can override it.
 */
public final class AccessCheckTask extends ThrottledTask {
    @Override
    public final String getPrefKey() {
        return "aclst";
    }

    @Override
    public final long getIntervalMillis() {
        // Read from preferences on every call, so a new "asit" value applies at the next call
        // without recreating the task.
        return Prefs.getLong(getContext(), "asit", 600000L);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    public AccessCheckTask(Context context) {
        super(context);
    }

    @Override
    public final String getKey() {
        // The key falls through three sources in order: a non-empty OAID, then the "nHBqphb"
        // remote-config string, then the alternate id. With token info whose OAID is empty and a
        // configured "k1", the result is "k1". When all are missing or empty it returns the empty
        // string, never null.
        TokenInfo tokenInfo = CloudCore.getTokenInfo();
        if (tokenInfo != null) {
            String oaid = tokenInfo.getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }
        }
        String configuredKey = RemoteConfig.getString("nHBqphb", null);
        if (!TextUtils.isEmpty(configuredKey)) {
            return configuredKey;
        }
        if (tokenInfo != null) {
            String altId = tokenInfo.getAltId();
            if (!TextUtils.isEmpty(altId)) {
                return altId;
            }
        }
        return "";
    }

    @Override
    public final void start(final Request request) {
        // This path clears inProgress too, as every exit from start does.
        if (!Settings.isEnabled()) {
            this.inProgress = false;
            return;
        }
        Context context = getContext();
        final AccessCheckRequest accessCheckRequest = new AccessCheckRequest(context, this);
        final AuthFlagParser authFlagParser = new AuthFlagParser(context);
        // The parser is filled in during the request, so both callbacks report its authFlag and
        // accessCode.
        new RequestExecutor<>(context, accessCheckRequest, authFlagParser).execute(new ResultCallback<Integer>() {
            private final void reportFailure() {
                ReportLogger.INSTANCE.reportAcceptResult(request, -1, authFlagParser.authFlag, authFlagParser.accessCode);
            }

            @Override
            public final void onResult(Result<Integer> result) {
                // Success needs code 0 and a non-negative value. Only then is the run recorded and
                // the OAID task scheduled, so a failure leaves the last-run time unchanged.
                if (result.code == 0 && Intrinsics.compare(result.data.intValue(), 0) >= 0) {
                    ReportLogger.INSTANCE.reportAcceptResult(request, result.data.intValue(), authFlagParser.authFlag, authFlagParser.accessCode);
                    AccessCheckTask.markRun(AccessCheckTask.this);
                    AccessCheckTask.scheduleOaidTask();
                } else {
                    reportFailure();
                }
                // Cleared after reporting on both branches.
                AccessCheckTask.clearBusy(AccessCheckTask.this);
            }

            @Override
            public final void onFailure(Exception exc) {
                reportFailure();
                AccessCheckTask.clearBusy(AccessCheckTask.this);
            }
        });
    }

    public static final void markRun(AccessCheckTask task) {
        task.recordRun();
    }

    public static final void clearBusy(AccessCheckTask task) {
        task.inProgress = false;
    }

    public static final void scheduleOaidTask() {
        // The background OAID request runs only while device setup is enabled.
        if (DeviceSetup.isEnabled()) {
            // Task.callInBackground runs the callable on the bolts background executor, and its
            // result is not awaited.
            Task.callInBackground(OaidCallable.INSTANCE);
        }
    }
}

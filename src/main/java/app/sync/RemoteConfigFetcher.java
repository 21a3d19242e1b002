/*
 * Runs a throttled batch fetch of remote config. start builds a SyncRequest and a
 * SyncResponseParser, executes them through a RequestExecutor, reports the outcome, and clears
 * inProgress when the callback returns. A run is recorded through recordRun only when the result
 * code is 0 and the returned count is non-negative. The throttle key comes from a configured value
 * or else the CloudCore token, and the interval comes from preferences.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import org.dorravio.client.TokenInfo;
import org.dorravio.client.base.CloudCore;
import org.dorravio.task.base.ThrottledTask;
import org.zenvenix.facade.Sdk;

public final class RemoteConfigFetcher extends ThrottledTask {
    private final String emptyValue;

    public RemoteConfigFetcher(Context context) {
        super(context);
        emptyValue = "";
    }

    @Override
    public final void start(ThrottledTask.Request request) {
        // When the SDK is not ready, inProgress is left as it is; a stopped CloudCore clears it
        // instead.
        if (!Sdk.isSdkReady()) {
            return;
        }
        if (!CloudCore.isStarted()) {
            inProgress = false;
            return;
        }
        Context context = getContext();
        SyncRequest syncRequest = new SyncRequest(context, this, request);
        SyncResponseParser syncOperation = new SyncResponseParser(context, request);
        org.galsatia.RequestExecutor<Integer> executor = new org.galsatia.RequestExecutor<>(context, syncRequest, syncOperation);
        executor.execute(new org.galsatia.ResultCallback<Integer>() {
            private final void reportFailure() {
                // A value of -1 marks a failed fetch in the report, while successful reports carry
                // the returned count.
                ReportLogger.reportBatchFetchRetry(request, -1);
            }

            @Override
            public final void onFailure(Exception exception) {
                reportFailure();
                // inProgress is cleared after both failure and result, which lets the next request
                // start.
                finishRequest(RemoteConfigFetcher.this);
            }

            @Override
            public final void onResult(org.galsatia.Result<Integer> result) {
                // Example: code 0 with data 3 reports 3 and records the run, while code 0 with
                // data -2, or any nonzero code, reports -1.
                if (result.code == 0 && Intrinsics.compare(result.data.intValue(), 0) >= 0) {
                    ReportLogger.reportBatchFetchRetry(request, result.data.intValue());
                    recordRunFor(RemoteConfigFetcher.this);
                } else {
                    reportFailure();
                }
                finishRequest(RemoteConfigFetcher.this);
            }
        });
        return;
    }

    final public static void recordRunFor(RemoteConfigFetcher fetcher) {
        fetcher.recordRun();
    }

    final public static void finishRequest(RemoteConfigFetcher fetcher) {
        fetcher.inProgress = false;
    }

    @Override
    public final boolean canRun() {
        return CloudCore.isStarted();
    }

    @Override
    public final String getKey() {
        // A configured value takes precedence over the CloudCore token, and an empty string is
        // returned when neither is set.
        String configuredKey = RemoteConfig.getString("wHeyde7", null);
        if (!TextUtils.isEmpty(configuredKey)) {
            return configuredKey;
        }
        TokenInfo info = CloudCore.getTokenInfo();
        if (info != null) {
            String token = info.getToken();
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
        }
        return "";
    }

    @Override
    public final String getPrefKey() {
        return emptyValue;
    }

    @Override
    public final long getIntervalMillis() {
        // The interval is stored under preference bfsit and defaults to 600000 ms, which is 10
        // minutes.
        return Prefs.getLong(getContext(), "bfsit", 10 * 60 * 1000);
    }
}

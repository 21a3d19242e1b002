/*
 * Builds the HTTP request for one batch of an SDK's log entries. The URL comes from the report
 * options. prepareRequest lets the base class set up the builder first and then adds the JSON
 * body. That body uses the same media type and entry serialization as event uploads.
 */
package analytics.net;

import android.content.Context;

import analytics.upload.EventUploadData;
import analytics.upload.EventUploadRequest;
import logs.model.entity.LogEntry;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.galsatia.interceptor.BaseHttpInterceptor;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenlatec.analytics.internal.RequestOptions;
import org.zenlatec.analytics.support.ClientInfo;

import java.util.List;

/**
 * Posts one batch of an SDK's logs as JSON to the report URL.
 */
public class LogUploadRequest extends BaseHttpInterceptor {
    /**
     * The constructor stores this list as given, and it is read only when prepareRequest runs. The
     * caller should leave it unchanged until then.
     */
    private final List<LogEntry> logs;
    private final String sdkName;
    private final String sdkVersion;
    private final int type;
    private final RequestOptions options;

    public LogUploadRequest(List<LogEntry> logs, String sdkName, String sdkVersion, int type, RequestOptions options) {
        this.logs = logs;
        this.sdkName = sdkName;
        this.sdkVersion = sdkVersion;
        this.type = type;
        this.options = options;
    }

    @Override
    protected String buildUrl() {
        return options.getUrl();
    }

    @Override
    public void prepareRequest(Context context, Request.Builder builder) {
        super.prepareRequest(context, builder);
        try {
            // EventUploadData.toJson accepts any list of EventLog subtypes, so log entries are
            // written in the same per-entry format as events.
            JSONObject body = new JSONObject()
                    .put("sdk", sdkName)
                    .put("sdk_version", sdkVersion)
                    .put("type", type)
                    .put("client", ClientInfo.get(context).toJson())
                    .put("logs", EventUploadData.toJson(logs));
            builder.post(RequestBody.create(body.toString(), EventUploadRequest.JSON));
        } catch (JSONException e) {
            // prepareRequest declares no checked exceptions, so a JSON failure is rethrown as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Produces one label per SDK; for an SDK named x it returns "logs_x".
     */
    public String getUploadInfo() {
        return "logs_" + sdkName;
    }
}

/*
 * Builds the HTTP request for one event batch. The loader supplies the URL when the request is
 * built, and prepareRequest sets a POST body made from the batch and the flush type.
 */
package analytics.upload;

import android.content.Context;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.galsatia.interceptor.BaseHttpInterceptor;
import org.json.JSONException;
import org.zenlatec.analytics.internal.EventLoader;

/**
 * Posts one batch of events as JSON to the events URL.
 */
public class EventUploadRequest extends BaseHttpInterceptor {
    /**
     * LogUploadRequest uses this too, so both kinds of upload send the same content type.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final EventLoader loader;
    private final EventUploadData data;
    private final int flushType;

    /**
     * The context passed here is not kept; prepareRequest receives its own.
     */
    public EventUploadRequest(Context context, EventLoader loader, EventUploadData data, int flushType) {
        this.loader = loader;
        this.data = data;
        this.flushType = flushType;
    }

    @Override
    protected String buildUrl() {
        return loader.getUrl();
    }

    @Override
    public void prepareRequest(Context context, Request.Builder builder) {
        super.prepareRequest(context, builder);
        try {
            builder.post(RequestBody.create(data.toJson(flushType).toString(), JSON));
        } catch (JSONException e) {
            // prepareRequest declares no checked exceptions, so a JSON failure is rethrown as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The tag is constant, so every event upload shares the tag "events".
     */
    public String getRequestTag() {
        return "events";
    }
}

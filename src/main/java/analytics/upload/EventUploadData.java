/*
 * Carries one event batch for EventUploadRequest and renders it as the request's JSON body. The
 * static toJson serializes any list of events and is shared with the SDK log upload.
 */
package analytics.upload;

import android.os.Bundle;

import logging.event.model.EventLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenlatec.analytics.support.ClientInfo;

import java.util.List;

/**
 * One batch of events with the client it comes from.
 */
public class EventUploadData {
    public final List<EventLog> events;
    /**
     * toJson(int) never writes this; only the client, flush type, attempt and events reach the
     * body.
     */
    public final Bundle extra;
    public final ClientInfo client;
    public final int attempt;

    public EventUploadData(List<EventLog> events, Bundle extra, ClientInfo client, int attempt) {
        this.events = events;
        this.extra = extra;
        this.client = client;
        this.attempt = attempt;
    }

    /**
     * Keeps the list order, and an empty list gives an empty array.
     */
    public static JSONArray toJson(List<? extends EventLog> events) throws JSONException {
        JSONArray array = new JSONArray();
        for (EventLog event : events) {
            array.put(event.toJson());
        }
        return array;
    }

    /**
     * Package-private, so only code in this package builds the body. The flush type is passed in
     * for each call rather than stored in the batch.
     */
    JSONObject toJson(int flushType) throws JSONException {
        return new JSONObject()
                .put("client", client.toJson())
                .put("flush_type", flushType)
                .put("attempt", attempt)
                .put("events", toJson(events));
    }
}

// Stand-in for the analytics SDK's event record (logging.event.model, which the first commit does not
// hold): one event as the channels queue, keep in the file cache and upload it.
package logging.event.model;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventLog implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String name;
    public final int eventId;
    public final long time;
    public final String sessionId;
    /** The event's fields: strings, numbers and booleans taken from its bundle. */
    public final HashMap<String, Serializable> params = new HashMap<>();

    public EventLog(String name, int eventId, Bundle extra, String sessionId) {
        this.name = name;
        this.eventId = eventId;
        this.time = System.currentTimeMillis();
        this.sessionId = sessionId;
        if (extra != null) {
            for (String key : extra.keySet()) {
                Object value = extra.get(key);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    params.put(key, (Serializable) value);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("id", eventId);
        object.put("time", time);
        object.put("session", sessionId);
        JSONObject fields = new JSONObject();
        for (Map.Entry<String, Serializable> entry : params.entrySet()) {
            fields.put(entry.getKey(), entry.getValue());
        }
        object.put("params", fields);
        return object;
    }
}

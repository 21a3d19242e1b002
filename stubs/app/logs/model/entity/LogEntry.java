// Stand-in for the analytics SDK's log record of the SDK log channels (logs.model.entity, which the
// first commit does not hold): the same fields as an event, kept and uploaded per SDK.
package logs.model.entity;

import android.os.Bundle;

import logging.event.model.EventLog;

public class LogEntry extends EventLog {
    private static final long serialVersionUID = 1L;

    public LogEntry(String sdkName, int eventId, Bundle extra, String sessionId) {
        super(sdkName, eventId, extra, sessionId);
    }
}

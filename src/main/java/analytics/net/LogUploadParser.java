/*
 * Reuses EventResponseParser's parsing with a null context and batch, neither of which parse
 * reads.
 */
package analytics.net;

import analytics.upload.EventResponseParser;

/**
 * Reads the answer to an SDK log upload: the same answer as to an event upload.
 */
public class LogUploadParser extends EventResponseParser {
    public LogUploadParser() {
        super(null, null);
    }
}

/*
 * Event sink that queues success, error and end-of-stream events until a downstream sink is
 * attached, then replays them in order. Each call enqueues and then flushes at once, so while a
 * listener is present events pass straight through. Setting the sink to null makes later events
 * wait for the next listener.
 */
package trade.flutter.plugins.gromore;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

class BufferedEventSink implements EventChannel.EventSink {

    private final ArrayList<Object> buffer = new ArrayList<>();

    private EventChannel.EventSink downstream;

    private boolean closed = false;

    private void flush() {
        if (downstream == null) return;

        // Wrapper objects mark errors and the end of the stream; any other object is an ordinary
        // payload and goes to success unchanged.
        for (final Object e : buffer) {
            if (e instanceof EndOfStream) {
                downstream.endOfStream();
            } else if (e instanceof ErrorEvent) {
                final ErrorEvent errorEvent = (ErrorEvent) e;
                downstream.error(errorEvent.code, errorEvent.message, errorEvent.details);
            } else {
                downstream.success(e);
            }
        }

        buffer.clear();
    }

    private void enqueue(final Object value) {
        if (closed) return;
        buffer.add(value);
    }

    public void setSink(EventChannel.EventSink sink) {
        this.downstream = sink;
        this.flush();
    }

    //region EventChannel.EventSink
    @Override
    public void endOfStream() {
        enqueue(new EndOfStream());
        flush();
        // Set only after the final flush, so the end marker itself is still queued; later calls to
        // any event method are dropped by enqueue.
        closed = true;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        enqueue(new ErrorEvent(errorCode, errorMessage, errorDetails));
        flush();
    }

    @Override
    public void success(Object event) {
        enqueue(event);
        flush();
    }
    //endregion

    private static class ErrorEvent {
        String code;
        String message;
        Object details;

        ErrorEvent(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            this.details = details;
        }
    }

    private static class EndOfStream {
    }
}

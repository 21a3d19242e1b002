// Stand-in for the Flutter engine (io.flutter, a host no registry here serves): the members the app calls.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The engine's messenger. Native handlers are kept by channel name; a message from the Dart side
 * reaches the handler of its channel, or is answered with an empty reply when none is set, as in the
 * engine. What the native side sends goes to the Dart side set here (no Dart runs in this stand-in:
 * the console or a test plays it).
 */
public final class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private DartSide dartSide;

    /** Whatever plays the Dart side: it receives each message the native side sends. */
    public interface DartSide {
        void onMessageFromNative(String channel, ByteBuffer message, BinaryReply reply);
    }

    public void setDartSide(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        DartSide side = dartSide;
        BinaryReply reply = callback == null ? r -> { } : callback;
        if (side == null) {
            reply.reply(null);
        } else {
            // The Dart side is called at once on the sending thread, whereas the engine hands the
            // message to Dart asynchronously.
            side.onMessageFromNative(channel, message == null ? null : message.rewind(), reply);
        }
    }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** A message from the Dart side to the native handler of its channel. */
    public void dispatchMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        BinaryReply once = new BinaryReply() {
            private boolean done;

            @Override
            public void reply(ByteBuffer r) {
                if (done) throw new IllegalStateException("Reply already submitted");
                done = true;
                reply.reply(r == null ? null : r.rewind());
            }
        };
        if (handler == null) {
            once.reply(null);
        } else {
            // The handler runs on the dispatching thread, whereas the engine runs native handlers
            // on the platform thread by default.
            handler.onMessage(message == null ? null : message.rewind(), once);
        }
    }
}

/*
 * Registers or removes the handler for the initializer message channel. An incoming message is a
 * list whose first item is the app id and second the debug flag; these go to the Initializer
 * together with a BooleanReplyWrapper, which answers later with [true] or an error list. A fresh
 * StandardMessageCodec is used, so only standard types cross this channel.
 */
package trade.flutter.plugins.gromore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;

/** Generated class from Pigeon. */
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression"})
public final class InitializerApi {
    /** The codec used by InitializerApi. */
    public static @NonNull MessageCodec<Object> getCodec() {
        return new StandardMessageCodec();
    }

    /**
     * Sets up an instance of `InitializerApi` to handle messages through the `binaryMessenger`.
     * Passing null removes the handler.
     */
    public static void setUpInitializerApi(@NonNull BinaryMessenger binaryMessenger, @Nullable PigeonUtils.Initializer api) {
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.GromoreInitializerApi.initialize", getCodec());

            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            ArrayList<Object> wrapped = new ArrayList<>();
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            // Argument positions must match the order the Dart side sends; a list
                            // with fewer than two items throws IndexOutOfBoundsException inside
                            // the handler.
                            String appIdArg = (String)args.get(0);
                            Boolean debugArg = (Boolean)args.get(1);
                            api.initialize(appIdArg, debugArg, new BooleanReplyWrapper(wrapped, reply));
                        });
            } else {
                channel.setMessageHandler(null);
            }
        }
    }
}

/*
 * Binds five message channels, load, show, isReady, destroy and getShowEcpm, to a RewardAdApi
 * implementation, or unbinds all five when given null. Every message is a list of arguments
 * decoded with the shared codec, and every reply is a list whose single item is the result, or an
 * error list built by PigeonApi.wrapError. Load answers asynchronously through AdReplyWrapper, so
 * the implementation decides when to reply; the other four call the implementation synchronously
 * inside try/catch and reply before the handler returns.
 */
package trade.flutter.plugins.gromore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.ArrayList;

/** Generated class from Pigeon. */
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression"})
public final class RewardedAdApi {
    /** The codec used by RewardedAdApi. */
    public static @NonNull MessageCodec<Object> getCodec() {
        // Uses the shared PigeonApi codec rather than a plain StandardMessageCodec, so Identity
        // values can cross the channel.
        return PigeonApi.PigeonCodec.INSTANCE;
    }

    /**
     * Sets up an instance of `RewardedAdApi` to handle messages through the `binaryMessenger`.
     * Passing null removes the handlers.
     */
    public static void setUpRewardedAdApi(@NonNull BinaryMessenger binaryMessenger, @Nullable PigeonApi.RewardAdApi api) {
        {
            // Each block keeps its own channel variable in a separate scope; the channel name must
            // match the one the Dart side uses, or messages for it find no handler.
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.GromoreRewardedAdApi.load", getCodec());

            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            // This empty list goes to AdReplyWrapper, which puts the loaded
                            // Identity at index 0, so a success reply is [identity].
                            ArrayList<Object> wrapped = new ArrayList<>();
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            String codeIdArg = (String) args.get(0);
                            // Unlike the other four handlers, this one sends no reply itself; the
                            // reply goes out only when the implementation calls success or error
                            // on the wrapper.
                            api.loadAd(codeIdArg, new AdReplyWrapper(wrapped, reply));
                        });
            } else {
                // A null api clears the handler, which GromorePlugin does on engine detach.
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.GromoreRewardedAdApi.show", getCodec());

            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            ArrayList<Object> wrapped = new ArrayList<>();
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            // show, isReady, destroy and getShowEcpm each take a single Identity
                            // argument at index 0.
                            PigeonApi.Identity adIdentityArg = (PigeonApi.Identity) args.get(0);
                            try {
                                api.showAd(adIdentityArg);
                                // A void call still replies: a one-item list holding null tells
                                // the caller it succeeded.
                                wrapped.add(0, null);
                            } catch (Throwable exception) {
                                // The catch replaces the list rather than appending to it, so a
                                // failure is sent as the error list alone.
                                wrapped = PigeonApi.wrapError(exception);
                            }
                            reply.reply(wrapped);
                        });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.GromoreRewardedAdApi.isReady", getCodec());

            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            ArrayList<Object> wrapped = new ArrayList<>();
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            PigeonApi.Identity adIdentityArg = (PigeonApi.Identity) args.get(0);
                            try {
                                // A result of true, for example, goes out as [true]; a thrown
                                // exception goes out as the error list instead.
                                Boolean output = api.isReady(adIdentityArg);
                                wrapped.add(0, output);
                            } catch (Throwable exception) {
                                wrapped = PigeonApi.wrapError(exception);
                            }
                            reply.reply(wrapped);
                        });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.GromoreRewardedAdApi.destroy", getCodec());

            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            ArrayList<Object> wrapped = new ArrayList<>();
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            PigeonApi.Identity adIdentityArg = (PigeonApi.Identity) args.get(0);
                            try {
                                api.destroy(adIdentityArg);
                                // As with show, success is sent as [null].
                                wrapped.add(0, null);
                            } catch (Throwable exception) {
                                wrapped = PigeonApi.wrapError(exception);
                            }
                            reply.reply(wrapped);
                        });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.GromoreRewardedAdApi.getShowEcpm", getCodec());

            // The same pattern repeats for the eCPM channel, whose method on the implementation is
            // getEcpm rather than getShowEcpm.
            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            ArrayList<Object> wrapped = new ArrayList<>();
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            PigeonApi.Identity adIdentityArg = (PigeonApi.Identity) args.get(0);
                            try {
                                // The result is obtained before anything is added to the list, so
                                // an exception here leaves no partial result behind.
                                PigeonApi.EcpmInfo output = api.getEcpm(adIdentityArg);
                                // The eCPM info is sent at index 0 (codec tag 128); a null output
                                // is sent as null.
                                wrapped.add(0, output);
                            } catch (Throwable exception) {
                                wrapped = PigeonApi.wrapError(exception);
                            }
                            // Whether the call succeeded or threw, exactly one reply is sent for
                            // the message.
                            reply.reply(wrapped);
                        });
            } else {
                channel.setMessageHandler(null);
            }
        }
    }
}

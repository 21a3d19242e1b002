/*
 * Message types, codec and interface for the Flutter channel of reward ads. Identity and EcpmInfo
 * turn into positional lists through toList and fromList. PigeonCodec writes each one as a type
 * byte followed by that list, so that readValueOfType can rebuild it. RewardAdApi is the host side
 * that RewardAdHandler implements, Result carries asynchronous replies, and wrapError turns a
 * Throwable into the three-item error list sent back to Flutter.
 */
package trade.flutter.plugins.gromore;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PigeonApi {
  /** Represents data sent in messages. */
  public static final class Identity {
    /**
     * Not null once set through the builder or fromList, since setIdentity rejects null; the
     * package-private constructor on its own leaves it null.
     */
    private @NonNull String identity;

    Identity() {}

    public @NonNull String getIdentity() {
      return identity;
    }

    public void setIdentity(@NonNull String setterArg) {
      // Checked at runtime because the annotation is not enforced; Builder.build and fromList both
      // go through here, so a missing identity fails there too.
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"identity\" is null.");
      }
      this.identity = setterArg;
    }

    /** Builder for {@link Identity}. */

    public static final class Builder {
      private @Nullable String identity;
      public @NonNull Builder setIdentity(@NonNull String setterArg) {
        this.identity = setterArg;
        return this;
      }
      public @NonNull Identity build() {
        Identity pigeonReturn = new Identity();
        pigeonReturn.setIdentity(identity);
        return pigeonReturn;
      }
    }
    @NonNull
    ArrayList<Object> toList() {
      // Single-element list; fromList reads index 0, so both sides must keep this position.
      ArrayList<Object> toListResult = new ArrayList<Object>(1);
      toListResult.add(identity);
      return toListResult;
    }
    static @NonNull Identity fromList(@NonNull ArrayList<Object> list) {
      Identity pigeonResult = new Identity();
      Object identity = list.get(0);
      pigeonResult.setIdentity((String)identity);
      return pigeonResult;
    }
  }

  /** Represents data sent in messages. */
  public static final class EcpmInfo {
    /**
     * All three fields are nullable and have setters only; toList is the only code that reads
     * them.
     */
    private @Nullable String adNetworkRitId;

    public void setAdNetworkRitId(@Nullable String setterArg) {
      this.adNetworkRitId = setterArg;
    }

    private @Nullable String preEcpm;

    public void setPreEcpm(@Nullable String setterArg) {
      this.preEcpm = setterArg;
    }

    private @Nullable String adnName;

    public void setAdnName(@Nullable String setterArg) {
      this.adnName = setterArg;
    }

    /** Builder for {@link EcpmInfo}. */

    public static final class Builder {
      private @Nullable String adNetworkRitId;
      public @NonNull Builder setAdNetworkRitId(@Nullable String setterArg) {
        this.adNetworkRitId = setterArg;
        return this;
      }
      private @Nullable String preEcpm;
      public @NonNull Builder setPreEcpm(@Nullable String setterArg) {
        this.preEcpm = setterArg;
        return this;
      }
      private @Nullable String adnName;
      public @NonNull Builder setAdnName(@Nullable String setterArg) {
        this.adnName = setterArg;
        return this;
      }
      public @NonNull EcpmInfo build() {
        EcpmInfo pigeonReturn = new EcpmInfo();
        pigeonReturn.setAdNetworkRitId(adNetworkRitId);
        pigeonReturn.setPreEcpm(preEcpm);
        pigeonReturn.setAdnName(adnName);
        return pigeonReturn;
      }
    }
    @NonNull
    ArrayList<Object> toList() {
      // The order is adNetworkRitId, preEcpm, adnName, and fromList reads indices 0 to 2 in the
      // same order, so reordering either side breaks decoding.
      ArrayList<Object> toListResult = new ArrayList<Object>(3);
      toListResult.add(adNetworkRitId);
      toListResult.add(preEcpm);
      toListResult.add(adnName);
      return toListResult;
    }
    /**
     * The list must hold at least three items: a shorter list throws IndexOutOfBoundsException,
     * and an item that is not a String throws ClassCastException.
     */
    static @NonNull EcpmInfo fromList(@NonNull ArrayList<Object> list) {
      EcpmInfo pigeonResult = new EcpmInfo();
      Object adNetworkRitId = list.get(0);
      pigeonResult.setAdNetworkRitId((String)adNetworkRitId);
      Object preEcpm = list.get(1);
      pigeonResult.setPreEcpm((String)preEcpm);
      Object adnName = list.get(2);
      pigeonResult.setAdnName((String)adnName);
      return pigeonResult;
    }
  }
  static class PigeonCodec extends StandardMessageCodec {
    public static final PigeonCodec INSTANCE = new PigeonCodec();
    private PigeonCodec() {}
    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      // Types 128 and 129 are the tags written by writeValue below. The payload after the tag is a
      // standard-encoded list, read with readValue before conversion; any other type falls through
      // to the standard codec.
      switch (type) {
        case (byte)128:
          return EcpmInfo.fromList((ArrayList<Object>) readValue(buffer));
        case (byte)129:
          return Identity.fromList((ArrayList<Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value)    {
      if (value instanceof EcpmInfo) {
        // write keeps only the low eight bits, so 128 goes out as byte 0x80, which readValueOfType
        // sees as (byte)128, that is -128 as a signed byte.
        stream.write(128);
        writeValue(stream, ((EcpmInfo) value).toList());
      } else if (value instanceof Identity) {
        stream.write(129);
        writeValue(stream, ((Identity) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

/** Asynchronous error handling return type for non-nullable API method returns. */
public interface Result<T> {
    /** Success case callback method for handling returns. */
    void success(T result);
    /** Failure case callback method for handling errors. */
    void error(@NonNull Throwable error);
  }

  /** Reward ad operations called from Flutter. */
  public interface RewardAdApi {

    /**
     * Replies asynchronously through result with the Identity that every other method takes.
     */
    void loadAd(@NonNull String slotId, @NonNull Result<Identity> result);

    @Nullable
    Boolean isReady(@NonNull Identity identity);

    void showAd(@NonNull Identity identity);

    @Nullable
    EcpmInfo getEcpm(@NonNull Identity identity);

    void destroy(@NonNull Identity identity);
  }
  /**
   * Its code, message and details map one-to-one onto the error list that wrapError builds.
   */
  public static class ChannelException extends RuntimeException {
    public final String code;
    public final Object details;
    public ChannelException(@NonNull String code, @Nullable String message, @Nullable Object details) {
      super(message);
      this.code = code;
      this.details = details;
    }
  }

  @NonNull
  protected static ArrayList<Object> wrapError(@NonNull Throwable exception) {
    ArrayList<Object> errorList = new ArrayList<Object>(3);
    // A ChannelException keeps its own code, message and details. Any other throwable uses its
    // toString as the code, its simple class name as the message, and its cause plus stack trace
    // as the details. For example, an IllegalStateException gives its toString, then
    // "IllegalStateException", then the trace text.
    if (exception instanceof ChannelException) {
      ChannelException channelException = (ChannelException) exception;
      errorList.add(channelException.code);
      errorList.add(channelException.getMessage());
      errorList.add(channelException.details);
    } else {
      errorList.add(exception.toString());
      errorList.add(exception.getClass().getSimpleName());
      errorList.add(
              "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    }
    return errorList;
  }
}

/*
 * Holds the error encoding used by channel replies, the callback interface BooleanReplyWrapper
 * implements and the initializer interface GromorePlugin implements.
 */
package trade.flutter.plugins.gromore;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class PigeonUtils {
    @NonNull
    protected static ArrayList<Object> wrapError(@NonNull Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        // A FlutterError keeps its own code, message and details; any other throwable, for example
        // IllegalStateException("x"), becomes ["java.lang.IllegalStateException: x",
        // "IllegalStateException", "Cause: null, Stacktrace: ..."].
        if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
            errorList.add(error.code);
            errorList.add(error.getMessage());
            errorList.add(error.details);
        } else {
            errorList.add(exception.toString());
            errorList.add(exception.getClass().getSimpleName());
            errorList.add(
                    "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        }
        return errorList;
    }

    /**
     * Error carrying a code and details that are reported back to Flutter.
     */
    public static class FlutterError extends RuntimeException {

        /**
         * The error code.
         */
        public String code;

        /**
         * The error details.
         */
        public Object details;
    }

    public interface ResultCallback<T> {
        void success(T result);

        void error(@NonNull Throwable error);
    }

    public interface Initializer {
        void initialize(@NonNull String appId,
                        @NonNull Boolean debug,
                        @NonNull ResultCallback<Boolean> result);
    }
}

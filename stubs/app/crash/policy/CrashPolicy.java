// Stand-in for the hera crash SDK's handler policy (crash.policy, which the first commit does not hold):
// wraps a crash handler so that a failure inside it does not hide the crash from the process.
package crash.policy;

import crash.config.AppConfig;

public class CrashPolicy {
    public static Thread.UncaughtExceptionHandler wrap(final Thread.UncaughtExceptionHandler handler, CrashPolicy policy) {
        if (policy == null) {
            return handler;
        }
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    handler.uncaughtException(thread, ex);
                } catch (Throwable ignored) {
                }
            }
        };
    }

    public static Thread.UncaughtExceptionHandler wrapDefault(Thread.UncaughtExceptionHandler old, AppConfig config) {
        return wrap(old, config.getPolicy());
    }
}

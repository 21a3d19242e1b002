/*
 * Holds two single-thread executors. Tasks on each one run one at a time in the order they were
 * submitted, and both executors live for the whole process.
 */
package analytics.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The threads uploads run on: one for the SDK log channels, one for the event channels.
 */
public final class AnalyticsExecutors {
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Executor UPLOAD_EXECUTOR = Executors.newSingleThreadExecutor();

    private AnalyticsExecutors() {
    }
}

/*
 * Turns per-activity start and stop callbacks into app-level foreground and background events by
 * counting started activities. register installs one listener on the Application, and the counter
 * lives inside that listener. Each call to register therefore adds an independent count that
 * dispatches its own events. APP_FOREGROUND is dispatched when the count goes from 0 to 1, and
 * APP_BACKGROUND when it returns to 0.
 */
package app.sync;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ForegroundTracker {
    public static final ForegroundTracker INSTANCE = new ForegroundTracker();

    private ForegroundTracker() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // This is the number of activities started and not yet stopped. For example, A starts
            // (1, foreground), B starts (2), A stops (1), then B stops (0, background).
            private int startedCount;

            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
            }

            @Override
            public final void onActivityPaused(Activity activity) {
            }

            @Override
            public final void onActivityResumed(Activity activity) {
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public final void onActivityStarted(Activity activity) {
                ++this.startedCount;
                boolean firstStarted;
                firstStarted = this.startedCount == 1 ? true : false;
                if (firstStarted) {
                    org.dorravio.client.base.CloudCore.dispatchEvent(SyncTrigger.APP_FOREGROUND);
                }

            }

            @Override
            public final void onActivityStopped(Activity activity) {
                --this.startedCount;
                boolean lastStopped;
                lastStopped = this.startedCount == 0 ? true : false;
                if (lastStopped) {
                    org.dorravio.client.base.CloudCore.dispatchEvent(SyncTrigger.APP_BACKGROUND);
                }

            }
        });
    }
}

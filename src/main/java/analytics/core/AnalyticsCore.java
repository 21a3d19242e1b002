/*
 * Keeps one process-wide core, made by init, that routes incoming events to the right channel and
 * holds every upload until start() runs. forwardEvent matches an event's name against the SDK log
 * channels in list order and sends anything unmatched to the pb channel; recordOwnEvent writes
 * only to the ab channel. The lifecycle callbacks count visible activities, so the session check
 * is cancelled or rechecked on the first start and scheduled on the last stop. After start, the
 * uploadEnabled flag stays set and every channel has had a "start" trigger.
 */
package analytics.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import analytics.channel.AbChannel;
import analytics.channel.AdSdkChannel;
import analytics.channel.ApmChannel;
import analytics.channel.BatchingChannel;
import analytics.channel.ClnSdkChannel;
import analytics.channel.DelayedApmSender;
import analytics.channel.LrdChannel;
import analytics.channel.PbChannel;
import logging.event.model.EventLog;
import logs.model.entity.LogEntry;

import org.zenlatec.analytics.BaseAnalyticsConfig;
import org.zenlatec.analytics.internal.EventLoader;
import org.zenlatec.analytics.internal.RequestOptions;
import org.zenlatec.analytics.model.FlushType;
import org.zenlatec.analytics.support.SessionStore;
import org.zenvenix.facade.provider.Providers;

import java.util.Arrays;
import java.util.List;

/**
 * Creates the channels and feeds them: a forwarded event goes to the SDK log channel of the SDK it
 * names, any other to the pb channel; the SDK's own events go to the ab channel. Uploads wait for
 * start(). The app going to the background and coming back drives the session checks.
 */
public final class AnalyticsCore implements Providers.EventHandler {
    /**
     * Assigned once, inside the synchronized init, and volatile so a thread calling getInstance
     * sees the finished object. It is null until init has run, so any getInstance caller gets null
     * before that.
     */
    private static volatile AnalyticsCore instance;

    private final EventLoader loader;
    private final RequestOptions uploadOptions;
    private final PbChannel pbChannel = PbChannel.create();
    private final AbChannel abChannel = AbChannel.create();
    private final ApmChannel apmChannel = ApmChannel.create();
    /**
     * forwardEvent searches this list in order. apmChannel is the same object as the field above,
     * so start triggers it through this list and getApmChannel hands out that same channel.
     */
    private final List<BatchingChannel> logChannels =
            Arrays.asList(AdSdkChannel.create(), ClnSdkChannel.create(), LrdChannel.create(), apmChannel);
    private final DelayedApmSender apmSender = DelayedApmSender.create();
    /**
     * Only start sets this, and nothing shown clears it. It is volatile because isUploadEnabled
     * may run on a thread other than the one that called start.
     */
    private volatile boolean uploadEnabled;
    /**
     * Counts activities that have started but not yet stopped. Only the lifecycle callbacks, which
     * Android runs on the main thread, change it.
     */
    private int startedActivities;

    private AnalyticsCore(Application app, BaseAnalyticsConfig config) {
        loader = new EventLoader(config.getEventsUrl());
        uploadOptions = new RequestOptions(config.getReportUrl());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment tests the old value, so only a start from 0 to 1 (the app
                // coming back with no other activity visible) cancels the pending check and runs
                // the restart check.
                if (startedActivities++ == 0) {
                    pbChannel.cancelSessionCheck();
                    pbChannel.checkSessionRestart();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement tests the new value, so only a stop from 1 to 0 counts as
                // leaving. The exit time is stored and then a check is scheduled; a quick return
                // cancels that check in onActivityStarted.
                if (--startedActivities == 0) {
                    SessionStore.setLastExitTime(System.currentTimeMillis());
                    pbChannel.scheduleSessionCheck();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Synchronized so that two racing calls build only one core. Later calls keep the first
     * instance and ignore their own app and config.
     */
    public static synchronized void init(Application app, BaseAnalyticsConfig config) {
        if (instance == null) {
            instance = new AnalyticsCore(app, config);
        }
    }

    public static AnalyticsCore getInstance() {
        return instance;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public EventLoader getLoader() {
        return loader;
    }

    public RequestOptions getUploadOptions() {
        return uploadOptions;
    }

    public ApmChannel getApmChannel() {
        return apmChannel;
    }

    /**
     * Lets the channels upload, sends what they hold and starts the heartbeat (once).
     */
    public synchronized void start() {
        // Makes start idempotent: a second call returns before the heartbeat is scheduled again or
        // any trigger is posted twice.
        if (uploadEnabled) {
            return;
        }
        uploadEnabled = true;
        pbChannel.checkSessionRestart();
        abChannel.scheduleHeartbeat();
        pbChannel.postTrigger("start", 0);
        abChannel.postTrigger("start", 0);
        for (BatchingChannel channel : logChannels) {
            channel.scheduleTriggerMessage("start", 0);
        }
        apmSender.sendDelayed(0);
    }

    @Override
    public void forwardEvent(String eventName, int eventId, Bundle extra) {
        // The session id is read once per event, so the entry carries the session current when it
        // arrived. The first channel whose SDK name equals the event name takes the entry and the
        // method returns. A name that matches no log channel goes to the pb channel with the AUTO
        // flush type's ordinal.
        String sessionId = SessionStore.getSessionId();
        for (BatchingChannel channel : logChannels) {
            if (channel.getSdkName().equals(eventName)) {
                channel.log(new LogEntry(eventName, eventId, extra, sessionId));
                return;
            }
        }
        pbChannel.logEvent(new EventLog(eventName, eventId, extra, sessionId), FlushType.AUTO.ordinal());
    }

    public void recordOwnEvent(int eventId, Bundle extra) {
        // Own events always carry the name "alex" and go only to the ab channel; they never pass
        // through the SDK-name match in forwardEvent.
        abChannel.logEvent(new EventLog("alex", eventId, extra, SessionStore.getSessionId()), FlushType.AUTO.ordinal());
    }
}
